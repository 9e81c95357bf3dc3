/*
 * Response extending BaseResponse that carries an error flag, code and message, plus the list of
 * ComplaintOrderInfo entries returned.
 */
package com.velralio.myelong.entity;

import com.velralio.framework.netmid.response.BaseResponse;

import java.util.List;

/**
 * 
 * 获取投诉订单列表响应类
 * 
 */
public class GetComplaintOrderListResp extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public boolean IsError;
	public String ErrorCode;
	public String ErrorMessage;

	public List<ComplaintOrderInfo> ComplaintOrderInfoList;

}
