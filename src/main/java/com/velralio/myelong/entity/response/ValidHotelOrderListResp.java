/*
 * Extends BaseResponse with one public list of recent order entries, which is null until assigned.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.FriendMateRecentOrderInfo;

import java.util.List;

public class ValidHotelOrderListResp extends BaseResponse {
	/**
	 * 功能：酒店友邻订单列表响应实体
	 */
	public List<FriendMateRecentOrderInfo> recentOrderInfos;
}
