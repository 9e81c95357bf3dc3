/*
 * Public-field holder for one order's mailing-location data: the product, Baidu coordinates, the
 * place and city, and the leave and arrive dates. Every field stays null until it is assigned.
 */
package com.velralio.myelong.entity.others;

import com.velralio.myelong.enumerations.PostShowLocationType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PostFillInLocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String orderNo;
	//邮寄类型，枚举
	public PostShowLocationType type;
	//产品ID
	public String hotelNo;
	//产品名称
	public String hotelName;
	/**
	 * BigDecimal keeps the coordinate's exact decimal digits and can be null, unlike a primitive
	 * double, which cannot.
	 */
	public BigDecimal baiduLongitude;
	public BigDecimal baiduLatitude;
	// 邮寄地
	public String postPlace;
	// 邮寄离店时间
	public Date postLeaveDate;
	// 邮寄到店时间
	public Date postArriveDate;
	//邮寄地所在城市
	public String postCity;	
}
