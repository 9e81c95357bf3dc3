/*
 * Request holding a cardholder id, an invoice title id and the title's type, default flag, title
 * text, tax number, registered address, phone, bank and bank account, and a flag for
 * special-invoice support.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class SaveOrUpdateInvoiceTitleV2Req extends RequestOption{
		 /*持卡人ID*/
		 public long cardNo;
		 /*发票抬头ID*/
		 public long invoiceTitleId;
		 /*发票抬头类型*/
		 public int invoiceTitleType;
		 /*是否默认*/
		 public boolean defaultFlag;
		 /*发票抬头*/
		 public String invoiceTitle;
		 /*税号*/
		 public String taxPayerNum ;
		 /*注册地址*/
		 public String registerAddress;
		 /*注册电话*/
		 public String registerPhoneNum;
		 /*注册银行*/
		 public String registerBank;
		 /*注册银行账号*/
		 public String registerBankNum;
		 /*是否支持专用发票*/
		 public boolean supportSpecialInvoice;
}
