/*
 * Bank-card record exchanged as JSON through fastjson. Public fields hold the card data, and
 * annotated getters fix each capitalised JSON key. toString serialises the object through those
 * getters. convertToGlobalCreditCard copies the card into a GlobalCreditCard, mapping the
 * certificate type through getGlobalCertificateType and building the expiry from year and month.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.others.BankCardType;
import com.velralio.myelong.entity.others.GlobalCreditCard;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class BankCardInfo1 implements Serializable
{

	public static final String TAG = "CreditCardInfo";

	private static final long serialVersionUID = 1L;

	public long Id = 0;

	public long ElongCardNo = 0;

	public BankCardType CreditCardType;

	public int CardHistoryType; // 卡使用历史

	public String CreditCardNumber;

	public String HolderName;

	public String VerifyCode;

	public int CertificateType;
	
	public int BankCardType;

	public String CertificateNumber;

	public int ExpireYear;

	public int ExpireMonth;

	public boolean IsOverdue;

	public String Mobile;

	public ExtCardInfo extCardInfo;

	public VerifyCreditCardForNewResponse verifyCreditCardForNewResponse;

	public RiskControlEntity riskControlEntity;

	/**
	 * Most properties here have only a getter; only Id and extCardInfo have setters, so the rest
	 * are written through the public fields directly.
	 */
	@JSONField(name ="CardHistoryType")
	public int getCardHistoryType(){
		return CardHistoryType;
	}
	@JSONField(name ="BankCardType")
	public int getBankCardType(){
		return BankCardType;
	}
	
	@JSONField(name = "Id")
	public long getId()
	{
		return Id;
	}

	@JSONField(name = "Id")
	public void setId(long id)
	{
		this.Id = id;
	}

	@JSONField(name = "ElongCardNo")
	public long getElongCardNo()
	{
		return ElongCardNo;
	}

	@JSONField(name = "CreditCardType")
	public BankCardType getCreditCardType()
	{
		return CreditCardType;
	}

	@JSONField(name = "CreditCardNumber")
	public String getCreditCardNumber()
	{
		return CreditCardNumber;
	}

	@JSONField(name = "HolderName")
	public String getHolderName()
	{
		return HolderName;
	}

	@JSONField(name = "VerifyCode")
	public String getVerifyCode()
	{
		return VerifyCode;
	}

	@JSONField(name = "CertificateType")
	public int getCertificateType()
	{
		return CertificateType;
	}

	@JSONField(name = "CertificateNumber")
	public String getCertificateNumber()
	{
		return CertificateNumber;
	}

	@JSONField(name = "ExpireYear")
	public int getExpireYear()
	{
		return ExpireYear;
	}

	@JSONField(name = "ExpireMonth")
	public int getExpireMonth()
	{
		return ExpireMonth;
	}

	/**
	 * The annotation, not the is-prefixed method name, sets the JSON key to IsOverdue.
	 */
	@JSONField(name = "IsOverdue")
	public boolean isIsOverdue()
	{
		return IsOverdue;
	}

	@JSONField(name = "Mobile")
	public String getMobile()
	{
		return Mobile;
	}

	@JSONField(name = "extCardInfo")
	public ExtCardInfo getExtCardInfo() {
		return extCardInfo;
	}

	public void setExtCardInfo(ExtCardInfo extCardInfo) {
		this.extCardInfo = extCardInfo;
	}

	/**
	 * Serialises through fastjson's getter-based properties, so the string includes every
	 * annotated value, the card number and verification code among them.
	 */
	@Override
	public String toString()
	{
		return JSON.toJSONString(this);
	}

	/**
	 * 转换成全局信用卡信息的形式
	 * @return
	 */
	@JSONField(serialize = false)
	public GlobalCreditCard convertToGlobalCreditCard() {
		GlobalCreditCard globalCreditCard = new GlobalCreditCard();
		globalCreditCard.setCertificateNO(CertificateNumber);
		globalCreditCard.setCertificateType(getGlobalCertificateType(CertificateType));
		globalCreditCard.setCreditCardNO(CreditCardNumber);
		globalCreditCard.setCreditVerifyCode(VerifyCode);
		// The month is not zero-padded. For example, ExpireYear 2027 and ExpireMonth 3 give
		// "2027-3", and a card with neither field set gives "0-0".
		globalCreditCard.setExpiredTime(ExpireYear + "-" + ExpireMonth);
		globalCreditCard.setHolderName(HolderName);
		// CreditCardType must be non-null; otherwise this line throws NullPointerException after
		// the earlier fields have already been copied.
		globalCreditCard.setPaymentCreditCardType(CreditCardType.Name);
		return globalCreditCard;
	}

	/**
	 * 用于全局信用卡验证信息
	 * @param certificateType
	 * @return
	 */
	@JSONField(serialize = false)
	private int getGlobalCertificateType(int certificateType) {
		// Type 0 maps to 8001 and type 4 to 8002; every other value, negatives included, falls
		// through to 8020.
		if (certificateType == 0) {
			return 8001;
		} else if (certificateType == 4) {
			return 8002;
		} else {
			return 8020;
		}
	}
}
