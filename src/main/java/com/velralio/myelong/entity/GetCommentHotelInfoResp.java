/*
 * Response extending BaseResponse that adds error flag, code and message, a list of
 * CommentHotelInfo orders, a total count and a not-clicked count.
 */
package com.velralio.myelong.entity;

import com.velralio.framework.netmid.response.BaseResponse;

import java.util.List;

public class GetCommentHotelInfoResp extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;
	
	public List<CommentHotelInfo> Orders;
	
	public int TotalCount;
	public int NotClickedCount;
}
