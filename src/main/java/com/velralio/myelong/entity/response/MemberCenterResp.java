/*
 * Membership reply holding a single list of rank-and-rights entries behind a getter and setter;
 * the list reference is stored and returned unchanged.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.RankAndRightsData;

import java.util.List;

/**
 * 会员动态返回
 * @ClassName MemberCenterResp
 **/
public class MemberCenterResp extends BaseResponse {

	/**
	 * 会员等级和权益集合信息
	 */
	private List<RankAndRightsData> rankAndRights;

	public List<RankAndRightsData> getRankAndRights() {
		return rankAndRights;
	}

	public void setRankAndRights(List<RankAndRightsData> rankAndRights) {
		this.rankAndRights = rankAndRights;
	}
}
