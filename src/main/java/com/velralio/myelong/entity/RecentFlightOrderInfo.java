/*
 * Serializable record of one recent flight order for the order list. Its flightJourneys list
 * carries one RecentFlightJourneyInfo per leg, alongside the order's ids, amount, source, channel
 * and display status strings.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RecentFlightOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	//作为我的订单列表中订单状态按钮操作类型enumOrderPageStatusActionType
	public String orderType;

	public String tripType;

	//作为我的订单列表代表的出发城市名
	public String departCityName;

	//作为我的订单列表代表的到达城市名
	public String arriveCityName;

	public String orderId;

	public String gorderId;

	//航程的出发到达节点
	public List<RecentFlightJourneyInfo> flightJourneys;

	/**
	 * Named GpayAmount with a capital letter, unlike gpayAmount in the bus, train and
	 * international hotel order records.
	 */
	public BigDecimal GpayAmount;

	public int orderSource;

	public int orderChannelType;

	//下单时间
	public String createOrderTime;

	public String orderStatusDescShow;

	public String orderStatusShow;

	public String orderStatusTips;
}
