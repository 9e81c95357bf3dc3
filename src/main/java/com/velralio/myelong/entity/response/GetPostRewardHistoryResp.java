/*
 * Extends BaseResponse with a list of RewardRecord entries for reward history.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.RewardRecord;

import java.util.List;

public class GetPostRewardHistoryResp extends BaseResponse {

	public List<RewardRecord> rewardRecordList;
	
}
