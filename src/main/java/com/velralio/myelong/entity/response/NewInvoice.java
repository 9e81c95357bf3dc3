/*
 * Invoice record as public fields: status text and color, type, amount, linked orders, title,
 * delivery details, electronic-copy links and several flags. Only setInvoiceItem has behavior: it
 * writes its value to two fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.InvoiceRemark;
import com.velralio.myelong.entity.InvoiceType;
import com.velralio.myelong.entity.OrderInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class NewInvoice implements Serializable {

	public String invoiceStatusDesc;
	public String invoiceStatusDescColor;
	public String invoiceType;
	public BigDecimal invoiceMoney;
	public List<OrderInfo> orderList;
	public String invoiceTitle;
	public String deliveryName;
	public String deliveryProvince;
	public String deliveryCity;
	public String deliveryAddr;
	public String deliveryPhone;
	public String deliveryStatus;
	public String invoiceId;
	public String postEmail;
	public List<InvoiceRemark> invoiceRemark;
	public int invoiceStatusCode;
	public String invoiceItem;
	public List<InvoiceType> canChangeType;
	public int processStatus;
	public boolean isAbleContinueToPay;
	public int invoiceMold;
	/**
	 * Initialized to 2, unlike the other fields, so it keeps that value when nothing assigns it.
	 */
	public int userType = 2;// 开票方式： 1酒店, 2销售商
	public String urlForPDF;//电子发票pdf地址
	public String urlForWeixinCard;	//微信发票卡券
	public String expectedInvoiceDate;	//最新预计开票时间
	public DedicatedInvoiceInfo dedicatedInvoiceInfo;

	/**
	 * 邮寄费 0免 1收
	 */
	public int delieverFeeType;
	public BigDecimal delieverFeeAmount;

	/**
	 * Also sets invoiceType, so the two fields match after this call. Assigning the public
	 * invoiceItem field directly skips that copy.
	 */
	public void setInvoiceItem(String invoiceItem) {
		this.invoiceItem = invoiceItem;
		invoiceType = invoiceItem;
	}

	public String ITIN;
	/**
	 * Boxed Booleans, so each can be null as well as true or false, unlike the primitive flags
	 * nearby.
	 */
	public Boolean invoiceModifyFlag;
	public Boolean isInvoiceHoldRemark;

	public boolean isMergeInvoice;

	public boolean deliveryDetailFlag;//是否可以看到邮寄详情 1可以看 0不可以看
}
