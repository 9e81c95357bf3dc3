/*
 * Extends BaseResponse with the list of ReplyInfo entries for a post.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.ReplyInfo;

import java.util.List;

public class GetPostReplyInfoListResp extends BaseResponse {

	public List<ReplyInfo> replyInfo;
	
}
