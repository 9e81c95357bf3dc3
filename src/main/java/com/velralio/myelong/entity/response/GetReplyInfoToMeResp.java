/*
 * Has the same shape as the reply-list response: BaseResponse plus ReplyInfo entries and a
 * CompanionQueryResult.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionQueryResult;
import com.velralio.myelong.entity.ReplyInfo;

import java.util.List;

public class GetReplyInfoToMeResp extends BaseResponse {

	public List<ReplyInfo> replyInfo;
	
	public CompanionQueryResult companionQueryResult;
	
}
