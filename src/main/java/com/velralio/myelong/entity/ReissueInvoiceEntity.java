/*
 * Serializable row for one order offered for invoice reissue: hotel and stay details, paid and
 * invoiceable amounts, the order number, a selection flag, invoice types, payment flow and payment
 * details. fastjson's @JSONField annotations fix the JSON name of invoiceMoney on its field and
 * both accessors, and of several other properties on their setters only. Every name given equals
 * the Java name, so the annotations pin the mapping rather than rename anything. creditChannelId
 * is public and also has a getter and setter.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ReissueInvoiceEntity implements Serializable {
	/**
	 * 酒店名称
	 */
	private String hotelName;
	/**
	 * 实际支付的订单金额
	 */
	private BigDecimal payMoney;
	/**
	 * 当前可以开票的金额
	 */
	@JSONField(name = "invoiceMoney")
	private BigDecimal invoiceMoney;
	/**
	 * 入住时间
	 */
	private String checkInDate;
	/**
	 * 离店时间
	 */
	private String checkOutDate;
	/**
	 * 入住间数
	 */
	private int roomNum;
	/**
	 * 订单号
	 */
	private String orderNo;
	/**
	 * 是否选中
	 */
	private boolean isChecked;
	/**
	 * 开票类型
	 */
	private List<InvoiceType> invoiceClass;
	/**
	 * 支付流程类型
	 */
	private int paymentFlowType;
	/**
	 * 是否使用大师红包
	 */
	private int daShouHongBaoSign;
	/**
	 * 支付详情
	 */
	private List<InvoicePaymentDetailEndity> invoicePaymentDetail;
	/**
	 * 支付详情备注
	 */
	private String paymentDetailRemark;

	/**
	 * 发票支持的渠道ID
	 */
	public String creditChannelId;

	public String getHotelName() {
		return hotelName;
	}

	@JSONField(name = "hotelName")
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	@JSONField(name = "payMoney")
	public void setPayMoney(BigDecimal payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * invoiceMoney is the one property annotated on its field, getter and setter, so its name is
	 * fixed for both writing and reading.
	 */
	@JSONField(name = "invoiceMoney")
	public BigDecimal getInvoiceMoney() {
		return invoiceMoney;
	}

	@JSONField(name = "invoiceMoney")
	public void setInvoiceMoney(BigDecimal invoiceMoney) {
		this.invoiceMoney = invoiceMoney;
	}

	public String getCheckInDate() {
		return checkInDate;
	}

	@JSONField(name = "checkInDate")
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	@JSONField(name = "checkOutDate")
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public int getRoomNum() {
		return roomNum;
	}

	@JSONField(name = "roomNum")
	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public String getOrderNo() {
		return orderNo;
	}

	@JSONField(name = "orderNo")
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * The accessors for the field isChecked are named isChecked and setChecked, so bean tools see
	 * a property called checked, not isChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public List<InvoiceType> getInvoiceClass() {
		return invoiceClass;
	}

	public void setInvoiceClass(List<InvoiceType> invoiceClass) {
		this.invoiceClass = invoiceClass;
	}

	/**
	 * Primitive int, so an unset value reads as 0, whereas RecentHotelOrderInfo keeps
	 * paymentFlowType as a nullable Integer.
	 */
	public int getPaymentFlowType() {
		return paymentFlowType;
	}

	public void setPaymentFlowType(int paymentFlowType) {
		this.paymentFlowType = paymentFlowType;
	}

	public int getDaShouHongBaoSign() {
		return daShouHongBaoSign;
	}

	public void setDaShouHongBaoSign(int daShouHongBaoSign) {
		this.daShouHongBaoSign = daShouHongBaoSign;
	}

	public List<InvoicePaymentDetailEndity> getInvoicePaymentDetail() {
		return invoicePaymentDetail;
	}

	public void setInvoicePaymentDetail(
			List<InvoicePaymentDetailEndity> invoicePaymentDetail) {
		this.invoicePaymentDetail = invoicePaymentDetail;
	}

	public String getPaymentDetailRemark() {
		return paymentDetailRemark;
	}

	public void setPaymentDetailRemark(String paymentDetailRemark) {
		this.paymentDetailRemark = paymentDetailRemark;
	}

	/**
	 * creditChannelId is public, so it can be changed directly as well as through this accessor
	 * pair.
	 */
	public String getCreditChannelId() {
		return creditChannelId;
	}

	public void setCreditChannelId(String creditChannelId) {
		this.creditChannelId = creditChannelId;
	}
}
