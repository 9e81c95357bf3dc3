/*
 * Extends BaseResponse with a rank list of RewardRecord entries and a long count of reward points.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.RewardRecord;

import java.util.List;

public class GetPostRewardRankResp extends BaseResponse {

	public List<RewardRecord> rewardRankList;
	
	public long points;//打赏点数
	
}
