/*
 * Holds dedicated invoice details: taxpayer number, registered address and phone, bank and bank
 * account, all as Strings.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class DedicatedInvoiceInfo implements Serializable{
	 /*纳税人识别号*/
	 public String taxPayerNum;
	 /*注册地址*/
	 public String sHotelAddress;
	 /*注册电话*/
	 public String registerPhoneNum;
	 /*开户银行*/
	 public String taxRegisterBank;
	 /*银行账号*/
	 public String registerBankNum;
}
