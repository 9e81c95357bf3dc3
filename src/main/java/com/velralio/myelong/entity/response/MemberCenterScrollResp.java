/*
 * Reply holding a list of detail-content entries behind a getter and setter; the same list
 * reference is stored and returned, and it is null until set.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.MemberCenterDetailContentData;

import java.util.List;

/**
 * 会员职业奖励滚动列表返回
 * @ClassName MemberCenterScrollResp
 **/
public class MemberCenterScrollResp extends BaseResponse {

	/**
	 * 详细内容
	 */
	private List<MemberCenterDetailContentData> contentList;

	public List<MemberCenterDetailContentData> getContentList() {
		return contentList;
	}

	public void setContentList(List<MemberCenterDetailContentData> contentList) {
		this.contentList = contentList;
	}
}
