/*
 * Carries one bank card's details as public fields. Its getters carry fastjson annotations that
 * fix each JSON key to the field's own name, and toString serializes the whole object to JSON.
 * toBankCardInfo1 copies each field into a new BankCardInfo1, except CertificateType, which is
 * turned from a string into an id through BankCardUtil.certificateWordIdMap.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.others.BankCardType;
import com.velralio.myelong.utils.BankCardUtil;

import java.io.Serializable;

public class BankCardInfo implements Serializable {
	public static final String TAG = "CreditCardInfo";
	private static final long serialVersionUID = 1L;
	public long Id = 0;
	public long ElongCardNo = 0;
	public BankCardType CreditCardType;
	public String CreditCardNumber;
	public String HolderName;
	public String VerifyCode;
	public String CertificateType;
	public String CertificateNumber;
	public int ExpireYear;
	public int ExpireMonth;
	public boolean IsOverdue;
	/**
	 * This int field has the same name as the imported BankCardType type used by CreditCardType;
	 * Java tells them apart by context.
	 */
	public int BankCardType;
	public String Mobile;
	public ExtCardInfo extCardInfo;
	public int CardHistoryType;
	
	@JSONField(name = "extCardInfo")
	public ExtCardInfo getExtCardInfo()
	{
		return extCardInfo;
	}
	public void setExtCardInfo(ExtCardInfo extCardInfo)
	{
		this.extCardInfo = extCardInfo;
	}

	@JSONField(name = "CardHistoryType")
	public int getCardHistoryType()
	{
		return CardHistoryType;
	}
	
	@JSONField(name = "BankCardType")
	public int getBankCardType()
	{
		return BankCardType;
	}
	
	@JSONField(name = "Id")
	public long getId() {
		return Id;
	}

	@JSONField(name = "Id")
	public void setId(long id) {
		Id = id;
	}
	@JSONField(name = "ElongCardNo")
	public long getElongCardNo() {
		return ElongCardNo;
	}
	
	@JSONField(name = "CreditCardType")
	public BankCardType getCreditCardType() {
		return CreditCardType;
	}
	
	@JSONField(name = "CreditCardNumber")
	public String getCreditCardNumber() {
		return CreditCardNumber;
	}
	
	@JSONField(name = "HolderName")
	public String getHolderName() {
		return HolderName;
	}
	
	@JSONField(name = "VerifyCode")
	public String getVerifyCode() {
		return VerifyCode;
	}
	
	@JSONField(name = "CertificateType")
	public String getCertificateType() {
		return CertificateType;
	}
	
	@JSONField(name = "CertificateNumber")
	public String getCertificateNumber() {
		return CertificateNumber;
	}
	
	@JSONField(name = "ExpireYear")
	public int getExpireYear() {
		return ExpireYear;
	}
	
	@JSONField(name = "ExpireMonth")
	public int getExpireMonth() {
		return ExpireMonth;
	}
	
	@JSONField(name = "IsOverdue")
	public boolean isIsOverdue() {
		return IsOverdue;
	}

	@JSONField(name = "Mobile")
	public String getMobile() {
		return Mobile;
	}
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	/**
	 * Maps a passport type to a certificate code: 0 gives 8001, 4 gives 8002, and any other value,
	 * such as 7, gives 8020.
	 */
	@JSONField(serialize=false)	
	private int getGlobalCertificateType(int passportType){
		int certificateType;
		switch(passportType){
			case 0:
				certificateType =  8001;//中国身份证
				break;
			case 4:
				certificateType =  8002;//中国护照
				break;
			default :
				certificateType =  8020;//其他
		}
		return certificateType;
	}
	public BankCardInfo1 toBankCardInfo1(){
		BankCardInfo1 newobject = new BankCardInfo1();
		newobject.Id =this.Id;
		newobject.ElongCardNo = this.ElongCardNo;
		newobject.CreditCardType = this.CreditCardType;
		newobject.CreditCardNumber = this.CreditCardNumber;
		newobject.HolderName = this.HolderName;
		newobject.VerifyCode = this.VerifyCode;
		// Any exception from the lookup is printed and the copy goes on, so CertificateType keeps
		// whatever value BankCardInfo1 gave it.
		try {
			newobject.CertificateType = BankCardUtil.certificateWordIdMap.get(this.CertificateType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		newobject.CertificateNumber = this.CertificateNumber;
		newobject.ExpireYear = this.ExpireYear;
		newobject.ExpireMonth = this.ExpireMonth;
		newobject.IsOverdue = this.IsOverdue;
		newobject.BankCardType = this.BankCardType;
		newobject.Mobile = this.Mobile;
		// extCardInfo and CreditCardType are assigned by reference, so both objects share those
		// instances.
		newobject.extCardInfo = this.extCardInfo;
		newobject.CardHistoryType =this.CardHistoryType;
		return newobject;
	} 
}
