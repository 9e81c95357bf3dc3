/*
 * Serializable invoice-application entry for one hotel. Five fields and their accessors carry
 * JSONField names such as "Source" and "InvoiceOpType", so fastjson reads and writes them under
 * those capitalized keys. A second group of fields (hotel name, room count, check-in and check-out
 * dates) is public, and their accessors are marked serialize=false. The remaining fields,
 * including the order list, processing status, PDF URL and delivery fee, have no JSON mapping.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The INVOICE_MODE_* constants hold the values that invoiceOpType uses, so comparisons should go
 * through these constants rather than bare numbers.
 */
public class HotelInvoiceInfoList implements Serializable {
	private static final long serialVersionUID = 1L;
	// 来源,1为国内国际2为packagetour
	@JSONField(name = "Source")
	private int source;

	// 开票方式,0不开发票1由艺龙开发票2由酒店开发票
	@JSONField(name = "InvoiceOpType")
	private int invoiceOpType;

	/**
	 * 0不开发票1由艺龙开发票2由酒店开发票
	 */
	public static final int INVOICE_MODE_NO = 0;
	/**
	 * Value 1 of invoiceOpType: the invoice is issued by the platform, according to the field
	 * comment.
	 */
	public static final int INVOICE_MODE_ELONG = 1;
	public static final int INVOICE_MODE_HOTEL = 2;

	// 发票截止金额，即不能超过此金额开具
	@JSONField(name = "InvoiceMoney")
	private BigDecimal invoiceMoney;

	// 可开发票类型
	@JSONField(name = "InvoiceTypeList")
	private List<InvoiceTypeForHotel> invoiceTypeList;

	// 申请发票的酒店列表
	@JSONField(name = "InvoiceItems")
	private List<InvoiceItem> invoiceItems;

	/**
	 * 来源:1为国内国际2为packagetour
	 * 
	 * @return the source
	 */
	@JSONField(name = "Source")
	public int getSource() {
		// The getter repeats the field's "Source" name, so fastjson maps it to the same JSON key
		// whether it goes through the field or the property.
		return source;
	}

	/**
	 * 来源:1为国内国际2为packagetour
	 * 
	 * @param source
	 *            the source to set
	 */
	@JSONField(name = "Source")
	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * 开票方式:0不开发票1由艺龙开发票2由酒店开发票
	 * 
	 * @return the invoiceOpType
	 */
	@JSONField(name = "InvoiceOpType")
	public int getInvoiceOpType() {
		return invoiceOpType;
	}

	/**
	 * 开票方式:0不开发票1由艺龙开发票2由酒店开发票
	 * 
	 * @param invoiceOpType
	 *            the invoiceOpType to set
	 */
	@JSONField(name = "InvoiceOpType")
	public void setInvoiceOpType(int invoiceOpType) {
		this.invoiceOpType = invoiceOpType;
	}

	/**
	 * 发票截止金额
	 * 
	 * @return the invoiceMoney
	 */
	@JSONField(name = "InvoiceMoney")
	public BigDecimal getInvoiceMoney() {
		// The amount is the upper limit for the invoice. It stays a BigDecimal so comparisons
		// against order totals avoid floating-point rounding.
		return invoiceMoney;
	}

	/**
	 * 发票截止金额
	 * 
	 * @param invoiceMoney
	 *            the invoiceMoney to set
	 */
	@JSONField(name = "InvoiceMoney")
	public void setInvoiceMoney(BigDecimal invoiceMoney) {
		this.invoiceMoney = invoiceMoney;
	}

	/**
	 * 可开发票类型
	 * 
	 * @return the invoiceTypeList
	 */
	@JSONField(name = "InvoiceTypeList")
	public List<InvoiceTypeForHotel> getInvoiceTypeList() {
		return invoiceTypeList;
	}

	/**
	 * 可开发票类型
	 * 
	 * @param invoiceTypeList
	 *            the invoiceTypeList to set
	 */
	@JSONField(name = "InvoiceTypeList")
	public void setInvoiceTypeList(List<InvoiceTypeForHotel> invoiceTypeList) {
		this.invoiceTypeList = invoiceTypeList;
	}

	/**
	 * 申请发票的酒店列表
	 * 
	 * @return the invoiceItems
	 */
	@JSONField(name = "InvoiceItems")
	public List<InvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}

	/**
	 * 申请发票的酒店列表
	 * 
	 * @param invoiceItems
	 *            the invoiceItems to set
	 */
	@JSONField(name = "InvoiceItems")
	public void setInvoiceItems(List<InvoiceItem> invoiceItems) {
		this.invoiceItems = invoiceItems;
	}

	/**
	 * Public field holding the hotel name alongside the JSON-mapped data. Its accessors below are
	 * excluded from serialization.
	 */
	public String hotelName;

	/**
	 * serialize=false on the getter keeps fastjson from writing this value through the property.
	 */
	@JSONField(serialize = false)
	public String getHotelName() {
		return hotelName;
	}

	@JSONField(serialize = false)
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/**
	 * Same pattern as hotelName: a public field whose accessors are excluded from serialization.
	 */
	public int roomCount;

	@JSONField(serialize = false)
	public int getRoomCount() {
		return roomCount;
	}

	@JSONField(serialize = false)
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * The check-in date is stored as a String; no format is enforced here.
	 */
	public String checkInDate;

	@JSONField(serialize = false)
	public String getCheckInDate() {
		return checkInDate;
	}

	@JSONField(serialize = false)
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String checkOutDate;

	@JSONField(serialize = false)
	public String getCheckOutDate() {
		return checkOutDate;
	}

	@JSONField(serialize = false)
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	/**
	 * Private list of orders that need an invoice. Unlike the fields above, it carries no
	 * JSONField annotation, so it is handled under its Java name "orderList".
	 */
	private List<OrderInfo> orderList;

	/**
	 * 需要申请发票的订单
	 * 
	 * @return
	 */
	public List<OrderInfo> getOrderList() {
		// Returns the held list itself, or null if no list has been set.
		return orderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}

	// 0:发票未处理
	// 1:开发票处理中
	// 2: 发票发票处理完成
	public int processStatus;

	// 在处理状态为2时不为空
	public String urlForPDF;

	// 快递类型
	public int delieverFeeType;
	// 快递费用
	public BigDecimal delieverFeeAmount;

}
