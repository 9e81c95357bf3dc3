/*
 * Holds recent orders as a list of RecentOrderInfo plus a RecentOrderCountFlag, with the error
 * fields; totalCount is sent separately and is not derived from the list size.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.RecentOrderCountFlag;
import com.velralio.myelong.entity.RecentOrderInfo;

import java.io.Serializable;
import java.util.List;

public class GetRecentOrdersResp implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ErrorCode;

	public String ErrorMessage;

	public boolean IsError;

	public int totalCount; // 统计个数

	public List<RecentOrderInfo> recentOrderInfos; // 最近订单列表
	
	public RecentOrderCountFlag recentOrderCountFlag;

}
