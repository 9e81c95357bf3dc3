/*
 * Serializable record of one recent bus order for the order list: cities and stations, order ids,
 * bus details, source, times and display status text.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class RecentBusOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	//作为我的订单列表的出发城市
	public String startCityName;

	//作为我的订单列表的目标城市
	public String destCityName;

	public String gorderId;
	public String orderId;

	public String startStationName;

	public String destStationName;

	public int tcMemberId;
	public String busType;

	/**
	 * BigDecimal keeps the paid amount exact, and the field stays null until it is assigned.
	 */
	public BigDecimal gpayAmount;

	public int orderSource;

	public String busNo;

	//发车时间
	public String deliveryBeginTime;

	//到达时间
	public String deliveryEndTime;

	public String orderStatusDescShow;

	public String orderStatusShow;

}
