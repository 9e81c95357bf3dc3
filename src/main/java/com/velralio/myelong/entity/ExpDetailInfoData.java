/*
 * Plain serializable bean with private String fields for an order number, an operation name, a
 * creation time and a value detail. Each field is exposed through a getter and setter that read or
 * write it unchanged.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class ExpDetailInfoData implements Serializable {

	private String orderNo;
	private String expOpName;
	private String createTime;
	private String expValueDetail;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getExpOpName() {
		return expOpName;
	}

	public void setExpOpName(String expOpName) {
		this.expOpName = expOpName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpValueDetail() {
		return expValueDetail;
	}

	public void setExpValueDetail(String expValueDetail) {
		this.expValueDetail = expValueDetail;
	}

}
