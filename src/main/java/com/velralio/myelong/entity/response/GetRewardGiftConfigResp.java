/*
 * Extends BaseResponse with a single list of RewardGiftConfig entries and no other state.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.RewardGiftConfig;

import java.util.List;

public class GetRewardGiftConfigResp extends BaseResponse {

	public List<RewardGiftConfig> rewardGiftConfigs;
	
}
