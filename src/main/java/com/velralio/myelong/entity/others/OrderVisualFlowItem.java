/*
 * Holds one step of an order's visual progress flow: a description text and a flag marking whether
 * it is the current step.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * 订单流程可视化
 *
 */
public class OrderVisualFlowItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FlowDesc;
	private boolean IsCurrentFlow;
	public String getFlowDesc() {
		return FlowDesc;
	}
	public void setFlowDesc(String flowDesc) {
		FlowDesc = flowDesc;
	}
	/**
	 * Because the getter is named getIsCurrentFlow rather than isCurrentFlow, JavaBean naming
	 * exposes the flag as the property "isCurrentFlow".
	 */
	public boolean getIsCurrentFlow() {
		return IsCurrentFlow;
	}
	public void setIsCurrentFlow(boolean isCurrentFlow) {
		IsCurrentFlow = isCurrentFlow;
	}

}
