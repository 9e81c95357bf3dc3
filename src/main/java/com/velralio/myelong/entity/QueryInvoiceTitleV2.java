/*
 * Serializable holder for one invoice title, plus the tax and bank registration fields that apply
 * to special invoices.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class QueryInvoiceTitleV2 implements Serializable {
	/**
	 * invoiceTitleType is a plain int, so it holds whichever of these three codes is assigned to
	 * it.
	 */
	public final static int TITLE_TYPE_INDIVIDUAL = 1;
	public final static int TITLE_TYPE_COMPANY = 2;
	public final static int TITLE_TYPE_GOVERNMENT = 3;

	public long invoiceTitleId;
	public int invoiceTitleType;
	public String invoiceTitle;
	public boolean defaultFlag;
	public boolean valid;
	
	//专用发票属性start
	public boolean supportSpecialInvoice;
	public String taxPayerNum;
	public String registerAddress;
	public String registerPhoneNum;
	public String registerBank;
	public String registerBankNum;
	//专用发票属性end
}
