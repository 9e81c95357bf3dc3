/*
 * Serializable hotel order status: a tip string plus the RecentHotelOrderStatusAction entries
 * offered for the order.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class RecentHotelOrderStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Tip;

	public List<RecentHotelOrderStatusAction> Actions;

	// 此属性由技术同学自用，其它同学请勿使用
	public boolean isNonPaymentOrder;
}
