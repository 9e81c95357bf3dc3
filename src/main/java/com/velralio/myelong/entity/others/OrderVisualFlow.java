/*
 * Serializable bean linking an order number to its list of flow items. OrderFlows starts null and
 * OrderNo 0, and both accessors store and return values unchanged.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.util.List;

/**
 * 行程单数据类
 */
public class OrderVisualFlow implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<OrderVisualFlowItem> OrderFlows;

	private long OrderNo;

	public List<OrderVisualFlowItem> getOrderFlows() {
		return OrderFlows;
	}

	public void setOrderFlows(List<OrderVisualFlowItem> orderFlows) {
		OrderFlows = orderFlows;
	}

	public long getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(long orderNo) {
		OrderNo = orderNo;
	}
}
