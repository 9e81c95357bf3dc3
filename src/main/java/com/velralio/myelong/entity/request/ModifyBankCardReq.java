/*
 * Request body for modifying a credit card. Only the getters carry JSONField names, so on
 * serialization the keys are AccessToken, CardNo, CreditCard and Pwd, capitalized unlike the add
 * request.
 */
package com.velralio.myelong.entity.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.BankCardInfo1;

public class ModifyBankCardReq extends RequestOption {

	@JSONField(name = "AccessToken")
	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String AccessToken) {
		this.AccessToken = AccessToken;
	}

	@JSONField(name = "CardNo")
	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String CardNo) {
		this.CardNo = CardNo;
	}

	/**
	 * The getter's name differs from the setter's, but the annotation still fixes the output key
	 * as CreditCard.
	 */
	@JSONField(name = "CreditCard")
	public BankCardInfo1 getBankCard() {
		return bankCardInfo;
	}

	public void setBankCardInfo1(BankCardInfo1 BankCardInfo) {
		this.bankCardInfo = BankCardInfo;
	}
	
	private String AccessToken;
	private String CardNo; // 信用卡唯一号
	private BankCardInfo1 bankCardInfo;
	private String Pwd;
	
	@JSONField(name = "Pwd")
	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}
}
