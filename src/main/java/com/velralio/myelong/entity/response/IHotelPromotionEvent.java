package com.velralio.myelong.entity.response;

/**
 * A missing type reads 0, which is not the listed coupon value 2.
 */
public class IHotelPromotionEvent {

	/**
	 * 活动ID
	 */
	public int id;

	/**
	 * 活动类型<br>
	 * 2   优惠券
	 */
	public int type;
	/**
	 * 活动扩展字段
	 */
	public String extend;
}
