/*
 * Serializable record of one recent domestic hotel order. It combines stay dates, room and city
 * details and price fields with nested objects for resale state, order status actions, combined
 * order and pay status, and cash-back or discount amounts.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.response.RecentResellInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class RecentHotelOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public Date arriveDate;
	public Date leaveDate;
	public RecentResellInfo recentResellInfo; //转卖状态信息
	public String roomTypeName;
	public short roomCount;
	public String cityName;
	/**
	 * Boxed Integer, so it can be null when no flow type has been set, unlike the int fields here,
	 * which default to 0.
	 */
	public Integer paymentFlowType;		//0:合作模式 1：预授权代扣 2：MPOS
	public boolean isVouchInsurance;

	public BigDecimal sumPrice;

	public String orderId;
	public String hotelName;
	public String hotelId;
	public int orderSource;

	public RecentHotelOrderStatus hotelOrderStatus;
	public RecentOrderAndPayStatus orderAndPayStatus;

	public boolean isHotelTicketOrder;

	public int payment;

	public String ticketDesc;

	//现金实付
	public double payAmount;

	//担保时间
	public long countDown;

	public RecentOrderBackOrDiscount backOrDiscount;

	// =========state 是旅途王订单新增的字段==================
	public String stateCode;

	public String vouchSet;

	public String ticketOrderId;

	public String currency;

	// 来自于金融给的发票二合一
	public int tcMemberId;

	// 此3个属性由技术同学自用，其它同学请勿使用
	public BigDecimal insurancePrice;

	public long baseCountTime;

	public List<String> PayTypes;

	// 倒计时信息
	public String countDownTips;
	
	/**
	 * 酒店电话
	 */
	public String hotelPhone;
}
