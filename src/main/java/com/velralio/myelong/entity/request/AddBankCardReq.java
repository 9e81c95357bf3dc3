/*
 * Request body for adding a credit card. Its private fields are exposed through getter and setter
 * pairs, and each pair is annotated with fastjson's JSONField. The annotation fixes every JSON key
 * by name instead of deriving it from the Java property name. Both halves of each pair carry the
 * same name, so writing and reading use one key per field.
 */
package com.velralio.myelong.entity.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.BankCardInfo1;

/**
 * 添加信用卡接口
 * 
 */
public class AddBankCardReq extends RequestOption {

	private String cardNo; // 信用卡唯一号
	private BankCardInfo1 bankCardInfo;
	private String operatorIp;
	private String accessToken;
	private String pwd;

	private String operatorName;

	@JSONField(name = "accessToken")
	public String getAccessToken() {
		return accessToken;
	}

	@JSONField(name = "accessToken")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JSONField(name = "cardNo")
	public String getCardNo() {
		return cardNo;
	}

	@JSONField(name = "cardNo")
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * The card details travel under the key CreditCard, not bankCardInfo, when the request is
	 * written and when it is read.
	 */
	@JSONField(name = "CreditCard")
	public BankCardInfo1 getBankCardInfo() {
		return bankCardInfo;
	}

	@JSONField(name = "CreditCard")
	public void setBankCardInfo(BankCardInfo1 bankCardInfo) {
		this.bankCardInfo = bankCardInfo;
	}

	@JSONField(name = "operatorIp")
	public String getOperatorIp() {
		return operatorIp;
	}

	@JSONField(name = "operatorIp")
	public void setOperatorIp(String operatorIp) {
		this.operatorIp = operatorIp;
	}

	@JSONField(name = "operatorName")
	public String getOperatorName() {
		return operatorName;
	}

	@JSONField(name = "operatorName")
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@JSONField(name = "pwd")
	public String getPwd() {
		return pwd;
	}

	@JSONField(name = "pwd")
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
