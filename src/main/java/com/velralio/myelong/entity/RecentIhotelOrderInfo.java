/*
 * Serializable record of one recent international hotel order. It holds room and night counts,
 * foreign-currency and local paid amounts, ids, display status, the cancel policy, payment
 * details, bookable credit cards and a DirectionCard used for invoicing. The order's actions live
 * in the nested IHotelOrderStatus, whose Actions list holds OrderStatusAction entries.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.others.CreditCard;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RecentIhotelOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String roomTypeName;

	public IHotelOrderStatus iHotelOrderStatus;

	public short roomCount;

	public int nightsNum;

	//外币实付金额
	public BigDecimal cashForeignTotalPrice;

	//外币编码
	public String cashForeignCurrency;

	public int orderSource;

	public String orderId;

	public String hotelId;

	public String hotelName;

	public String hotelNameEn;

	//国酒订单id
	public String gorderId;

	public int paymentType;

	public String orderStatusShow;

	public String orderStatusDescShow;

	//新增属性GpayAmount
	public BigDecimal gpayAmount;

	//cancelDetailPolicy
	public String cancelDetailPolicy;

	public String deliveryBeginTime;

	public String deliveryEndTime;

	public String notifyUrl;

	//tradeNo
	public String tradeNo;

	public int payTypeDesc;

	public List<CreditCard> bookableCreditCards;

	// 发票二合一所需
	public DirectionCard directionCard;

	public String gutests;

	// 金大额发票领取相关改版
	public int tcMemberId;

	public String applyCouponStatusDesc;

	public static class IHotelOrderStatus implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<OrderStatusAction> Actions;
	}
}
