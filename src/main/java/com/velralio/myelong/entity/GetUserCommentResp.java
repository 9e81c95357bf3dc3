/*
 * Response extending BaseResponse with an error flag, code and message, a total count, and the
 * list of CommentInfo entries.
 */
package com.velralio.myelong.entity;

import com.velralio.framework.netmid.response.BaseResponse;

import java.util.List;

public class GetUserCommentResp extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;

	public int TotalCount;
	public List<CommentInfo> Comments;
}
