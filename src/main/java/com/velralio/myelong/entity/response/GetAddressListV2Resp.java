/*
 * Response holding a totalCount and a list of GetAddressV2 entries, plus ErrorCode, ErrorMessage
 * and IsError.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetAddressListV2Resp implements Serializable{
	private static final long serialVersionUID = 1L;
	 /*返回码*/
	 public String ErrorCode;
	 /*错误消息*/
	 public String ErrorMessage ;
	 /*错误标记*/
	 public boolean IsError;
	 /* 总数*/
	 public int totalCount;
	 /* 地址列表*/
	 public List<GetAddressV2> addresses;
}
