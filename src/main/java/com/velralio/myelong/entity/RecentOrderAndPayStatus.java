/*
 * Serializable combined order and pay status: category name and id, pay text, status text and its
 * colour.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RecentOrderAndPayStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	// 订单状态大类
	public String Status;

	// 订单支付描述
	public String OrderPayDes;

	// 订单状态大类id
	public int StatusId;

	// 状态描述
	public String StatusDes;

	// 状态描述颜色
	public String ColorHex;

}
