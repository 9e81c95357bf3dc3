package com.velralio.myelong.entity;

import com.velralio.myelong.entity.response.DedicatedInvoiceInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 开票详情类
 */
public class BookedInvoiceDetail implements Serializable
{

	/**
	 * These are the values for invoiceType. 1 is the special paper invoice.
	 */
	public static final int INVOICE_PAPER = 0;// 纸质发票

	public static final int INVOICE_SPECIAL = 1;// 纸质专票

	public static final int INVOICE_ELECTRONIC = 2;// 电子发票

	/**
	 * These are the title types. userType's own comment lists only 1 and 2, while
	 * TITLE_TYPE_GOVERNMENT adds 3.
	 */
	public static final int TITLE_TYPE_INDIVIDUAL = 1;// 个人

	public static final int TITLE_TYPE_COMPANY = 2;// 公司

	public static final int TITLE_TYPE_GOVERNMENT = 3;// 政府和事业单位

	public String invoiceState; // 发票状态

	public String invoiceStateColor; // 发票状态的颜色

	public int invoiceId; // 开票编号

	public long orderId; // 订单Id

	public String invoiceTitle; // 发票抬头

	public String invoiceContent; // 发票内容

	public int invoiceType; // 发票类型 /// 0 纸质发票 1 纸质增票 2 电子发票

	/**
	 * BigDecimal keeps the invoice amount exact. invoiceMoneyShow carries separate display text.
	 */
	public BigDecimal invoiceMoney; // 开票金额

	public List<InvoiceAction> invoiceAction; // 发票的动作列表

	public String invoiceMoneyShow; // 发票金额
	
	public DedicatedInvoiceInfo dedicatedInvoiceInfo; //专属开票使用

	public int nightCount; // 间夜

	public int roomCount; // 房间数

	public String shotelName; // 住店酒店

	public String mhotelName; // 预定酒店

	public String checkInDate; // 入住日期

	public String checkOutDate; // 离店日期

	public boolean modifiable;// 发票是否可以修改

	public int userType;// 1: 个人 2:公司

	public String taxPayerNum;// 公司税号

}
