/*
 * Request body for browsing history without a card number: the caller sends the item ids itself,
 * with business type, city and coordinates.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class GetNoMemBrowseHistoryReq extends RequestOption {
	private static final long serialVersionUID = 1L;
	/** 0:酒店,1:国内机票,2:国际机票,3:国内火车票,4:团购,5:特价机票,6:旅游度假产品,7:攻略 */
	public int businessType;
	/** 余下ID */
	public List<String> ids;
	/** 城市ID */
	public String cityId;
	/** 经度 */
	public double longitude;
	/** 纬度 */
	public double latitude;
}
