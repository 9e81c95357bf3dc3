/*
 * Serializable model of one issuable invoice, with its mailing, fee, status and order data, filled
 * from JSON by fastjson and also holding page-only state. Most fields are private behind plain
 * accessors whose names set the JSON keys. A few public fields are bound directly. Annotations on
 * the boolean setters pin keys that begin with is, and serialize=false keeps the selection and
 * collapse flags out of outgoing JSON. Whether invoiceMold is 0 or 1 decides which status fields a
 * display reads, as the field comments describe.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IssueInvoice implements Serializable {
	/**
	 * The public fields ITIN, invoiceAction, postEmail, userType, urlForWeixinCard and postStatus
	 * have no accessors and bind to JSON by their own names.
	 */
	public String ITIN;
	public List<InvoiceAction> invoiceAction;
	/**
	 * 请求中的返回值有日期格式最好用string接收
	 */
	private String deliveryProvince;
	private String deliveryCity;
	private String invoiceType; // 报销 公费
	private String invoiceTitle;
	public String postEmail;// 邮寄邮箱
	private BigDecimal invoiceMoney;
	/**
	 * The lists start empty and the delivery address and phone start as empty strings, so a fresh
	 * instance returns no null here until JSON or a setter stores one.
	 */
	private List<InvoiceRemark> invoiceRemark = new ArrayList<>();
	private String deliveryAddr = "";
	private List<OrderInfo> orderList = new ArrayList<>();
	private String deliveryPhone = "";
	private String deliveryName;
	private String invoiceId;
	private int invoiceMold; // 0代表不是异步，1代表是异步开票。
	private List<InvoiceType> canChangeType;// invoiceMold为1启用，canChangeType 不为空可以修改发票内容
	private String expectedInvoiceDate;// invoiceMold为1启用，预开票时间
	private String invoiceStatusDesc;// invoiceMold为1启用发票状态描述
	private String invoiceStatusDescColor;// hotelFE使用invoiceMold 为0时使用deliveryStatus字段，为1时使用invoiceStatusDesc或者invoiceStatusDescColor
	private int delieverFeeType;// 邮寄发票费用类型：0免费，1付费
	/**
	 * Defaults to 2 when the JSON carries no userType.
	 */
	public int userType=2;
	private BigDecimal delieverFeeAmount;// 邮费
	private int invoiceClass; // 发票类别:普票customization 专票dedicated
	/**
	 * invoiceClassList and canChangeType reuse InvoiceType, which pairs an int code with its
	 * display text; both stay null unless set.
	 */
	private List<InvoiceType> invoiceClassList;
	private String addrPhone;
	@JSONField(name="isInvoiceHoldRemark")
	private boolean isInvoiceHoldRemark;
	private DedicatedInvoiceItem dedicatedInvoiceInfo;// 专票信息

	private boolean isAbleContinueToPay;// 是否可以继续支付

	/**
	 * 以下变量数据由页面进行添加
	 */
	@JSONField(serialize = false)
	public boolean checkedInvoice = false;// 选中发票
	
	/**
	 * Defaults to true, so orders start collapsed; serialize=false leaves this public field out of
	 * JSON output.
	 */
	@JSONField(serialize = false)
	public boolean isOrderCollapsed = true;
	
	private String deliveryStatus;//物流状态
	@JSONField(name = "deliveryDetailFlag")
	private boolean deliveryDetailFlag;//物流详情
	
	@JSONField(name = "invoiceModifyFlag")
	private boolean invoiceModifyFlag;//发票修正
	
	private boolean isMergeInvoice;// 是否是多单合开
	
	private String urlForPDF;  //PDF文件下载地址
	
	public String urlForWeixinCard;  //发票多单获取pdf链接的url
	public int postStatus;
	
	/**
	 * Primitive, so a missing processStatus key leaves 0, which the listed codes treat as applying
	 * rather than not applied (-1).
	 */
	private int processStatus; //异步开票流程状态(-1 未申请,  0 申请中,  1 开票中, -2 申请失败,  2 申请成功)

	public String getDeliveryProvince() {
		return deliveryProvince;
	}

	public void setDeliveryProvince(String deliveryProvince) {
		this.deliveryProvince = deliveryProvince;
	}

	public String getDeliveryCity() {
		return deliveryCity;
	}

	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public BigDecimal getInvoiceMoney() {
		return invoiceMoney;
	}

	public void setInvoiceMoney(BigDecimal invoiceMoney) {
		this.invoiceMoney = invoiceMoney;
	}

	public List<InvoiceRemark> getInvoiceRemark() {
		return invoiceRemark;
	}

	public void setInvoiceRemark(List<InvoiceRemark> invoiceRemark) {
		this.invoiceRemark = invoiceRemark;
	}

	public String getDeliveryAddr() {
		return deliveryAddr;
	}

	public void setDeliveryAddr(String deliveryAddr) {
		this.deliveryAddr = deliveryAddr;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	/**
	 * serialize=false on both the public field and this getter keeps selection out of outgoing
	 * JSON; the page toggles it through setCheckedInvoice.
	 */
	@JSONField(serialize = false)
	public boolean isCheckedInvoice() {
		return checkedInvoice;
	}

	public void setCheckedInvoice(boolean checkedInvoice) {
		this.checkedInvoice = checkedInvoice;
	}

	public int getInvoiceClass() {
		return invoiceClass;
	}

	public void setInvoiceClass(int invoiceClass) {
		this.invoiceClass = invoiceClass;
	}

	public List<InvoiceType> getInvoiceClassList() {
		return invoiceClassList;
	}

	public void setInvoiceClassList(List<InvoiceType> invoiceClassList) {
		this.invoiceClassList = invoiceClassList;
	}

	public String getAddrPhone() {
		return addrPhone;
	}

	public void setAddrPhone(String addrPhone) {
		this.addrPhone = addrPhone;
	}

	public DedicatedInvoiceItem getDedicatedInvoiceInfo() {
		return dedicatedInvoiceInfo;
	}

	public void setDedicatedInvoiceInfo(DedicatedInvoiceItem dedicatedInvoiceInfo) {
		this.dedicatedInvoiceInfo = dedicatedInvoiceInfo;
	}

	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public boolean isDeliveryDetailFlag() {
		return deliveryDetailFlag;
	}

	@JSONField(name = "deliveryDetailFlag")
	public void setDeliveryDetailFlag(boolean deliveryDetailFlag) {
		this.deliveryDetailFlag = deliveryDetailFlag;
	}

	public boolean isInvoiceModifyFlag() {
		return invoiceModifyFlag;
	}

	@JSONField(name = "invoiceModifyFlag")
	public void setInvoiceModifyFlag(boolean invoiceModifyFlag) {
		this.invoiceModifyFlag = invoiceModifyFlag;
	}

	public boolean isInvoiceHoldRemark() {
		return isInvoiceHoldRemark;
	}

	/**
	 * The setter's annotation makes deserialization read the key isInvoiceHoldRemark, which the
	 * name setInvoiceHoldRemark alone would map to invoiceHoldRemark.
	 */
	@JSONField(name = "isInvoiceHoldRemark")
	public void setInvoiceHoldRemark(boolean invoiceHoldRemark) {
		this.isInvoiceHoldRemark = invoiceHoldRemark;
	}

	public int getInvoiceMold() {
		return invoiceMold;
	}

	public void setInvoiceMold(int invoiceMold) {
		this.invoiceMold = invoiceMold;
	}

	public List<InvoiceType> getCanChangeType() {
		return canChangeType;
	}

	public void setCanChangeType(List<InvoiceType> canChangeType) {
		this.canChangeType = canChangeType;
	}

	public String getExpectedInvoiceDate() {
		return expectedInvoiceDate;
	}

	public void setExpectedInvoiceDate(String expectedInvoiceDate) {
		this.expectedInvoiceDate = expectedInvoiceDate;
	}

	public String getInvoiceStatusDesc() {
		return invoiceStatusDesc;
	}

	public void setInvoiceStatusDesc(String invoiceStatusDesc) {
		this.invoiceStatusDesc = invoiceStatusDesc;
	}

	public String getInvoiceStatusDescColor() {
		return invoiceStatusDescColor;
	}

	public void setInvoiceStatusDescColor(String invoiceStatusDescColor) {
		this.invoiceStatusDescColor = invoiceStatusDescColor;
	}

	public int getDelieverFeeType() {
		return delieverFeeType;
	}

	public void setDelieverFeeType(int delieverFeeType) {
		this.delieverFeeType = delieverFeeType;
	}

	public BigDecimal getDelieverFeeAmount() {
		return delieverFeeAmount;
	}

	public void setDelieverFeeAmount(BigDecimal delieverFeeAmount) {
		this.delieverFeeAmount = delieverFeeAmount;
	}

	public String getUrlForPDF() {
		return urlForPDF;
	}

	public void setUrlForPDF(String urlForPDF) {
		this.urlForPDF = urlForPDF;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public boolean isAbleContinueToPay() { return isAbleContinueToPay; }

	/**
	 * Same pattern: the annotation reads the key isAbleContinueToPay instead of the shortened
	 * ableContinueToPay.
	 */
	@JSONField(name = "isAbleContinueToPay")
	public void setAbleContinueToPay(boolean ableContinueToPay) { isAbleContinueToPay = ableContinueToPay; }

	public boolean isMergeInvoice() {
		return isMergeInvoice;
	}

	/**
	 * Same pattern: the incoming key is isMergeInvoice, not mergeInvoice.
	 */
	@JSONField(name = "isMergeInvoice")
	public void setMergeInvoice(boolean mergeInvoice) {
		isMergeInvoice = mergeInvoice;
	}
}
