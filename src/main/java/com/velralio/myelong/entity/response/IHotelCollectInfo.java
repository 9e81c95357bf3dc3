/*
 * One group of saved hotels: the latest save time, a region id and name, and the hotel rows in
 * that group, as public fields.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class IHotelCollectInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 最新收藏时间
	 */
	public Date recentCreatTime;

	/**
	 * 国内城市区域ID
	 * 与行政区 ID(administrationID)二者取其一
	 */
	public int regionId;
	
	/**
	 * 国内城市区域名称
	 */
	public String regionName;
	
	/**
	 * 酒店收藏列表
	 */
	public List<IHotelInfo4List> iHotelCollectList;
}
