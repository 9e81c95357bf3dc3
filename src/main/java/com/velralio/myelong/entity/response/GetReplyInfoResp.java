/*
 * Extends BaseResponse with a list of ReplyInfo entries and a CompanionQueryResult from the same
 * query.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionQueryResult;
import com.velralio.myelong.entity.ReplyInfo;

import java.util.List;

public class GetReplyInfoResp extends BaseResponse {

	public List<ReplyInfo> replyInfo;
	
	public CompanionQueryResult companionQueryResult;
	
}
