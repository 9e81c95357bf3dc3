/*
 * Request body for a member card's browsing history in one business line, paged by index and
 * count, with a city id and coordinates.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetMemBrowseHistoryReq extends RequestOption {
	private static final long serialVersionUID = 1L;
	/** 0:酒店,1:国内机票,2:国际机票,3:国内火车票,4:团购,5:特价机票,6:旅游度假产品,7:攻略 */
	public int businessType;
	public String cardNo;
	public int index;    //获取第几页
	public int count;    //每页个数
	/** 城市ID */
	public String cityId;
	/** 经度 */
	public double longitude;
	/** 纬度 */
	public double latitude;

}
