/*
 * Request body for one page of a member's saved travellers, chosen by PageIndex and PageSize and
 * filtered by the integer code in CustomerType.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 获取常用旅客请求类
 */
public class CustomersRequest extends RequestOption {
	private static final long serialVersionUID = 1L;
	public long CardNo;
	public int PageIndex;
	public int PageSize;
	// 0	所有旅客（境内+海外）
	// 1	境内旅客（中国大陆、香港、澳门、台湾）
	// 2	护照旅客
	// 3	歧义旅客
	public int CustomerType;// 获取旅客类型（0：普通旅客；6：住人常用旅客；4：发票抬头常用旅客）
}
