/*
 * Holds the credit card and identity details entered for a payment: certificate number and type,
 * card number, verification code, expiry text, holder name, an international-ID flag and a card
 * type string. String fields start as "" and the certificate type starts as 8001, so an object
 * that was never filled serializes to those values rather than to nulls. Only the getters carry
 * JSONField names matching the capitalized keys; the setters are plain.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GlobalCreditCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "GlobalCreditCard";

    //证件号码
    private String CertificateNO = "";

    @JSONField(name = "CertificateNO")
    public String getCertificateNO() {
        return CertificateNO;
    }

    public void setCertificateNO(String certificateNO) {
        CertificateNO = certificateNO;
    }

    private int CertificateType = 8001;

    @JSONField(name = "CertificateType")
    public int getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(int certificateType) {
        CertificateType = certificateType;
    }

    //信用卡卡号
    private String CreditCardNO = "";

    @JSONField(name = "CreditCardNO")
    public String getCreditCardNO() {
        return CreditCardNO;
    }

    public void setCreditCardNO(String creditCardNO) {
        CreditCardNO = creditCardNO;
    }

    //信用卡cvv
    private String CreditVerifyCode = "";

    @JSONField(name = "CreditVerifyCode")
    public String getCreditVerifyCode() {
        return CreditVerifyCode;
    }

    public void setCreditVerifyCode(String creditVerifyCode) {
        CreditVerifyCode = creditVerifyCode;
    }

    //有效期
    private String ExpiredTime = "";

    /**
     * Expiry is kept as free text, and no format is checked in this class.
     */
    @JSONField(name = "ExpiredTime")
    public String getExpiredTime() {
        return ExpiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        ExpiredTime = expiredTime;
    }

    //持卡人姓名
    private String HolderName = "";

    @JSONField(name = "HolderName")
    public String getHolderName() {
        return HolderName;
    }

    public void setHolderName(String holderName) {
        HolderName = holderName;
    }

    //是否使用国际证件号码
    private boolean IsInternationalID = false;

    /**
     * The getter is named isInternationalID while the setter is setIsInternationalID. The
     * annotation pins the serialized key to IsInternationalID either way.
     */
    @JSONField(name = "IsInternationalID")
    public boolean isInternationalID() {
        return IsInternationalID;
    }

    public void setIsInternationalID(boolean isInternationalID) {
        IsInternationalID = isInternationalID;
    }

    private String PaymentCreditCardType = "";

    @JSONField(name = "PaymentCreditCardType")
    public String getPaymentCreditCardType() {
        return PaymentCreditCardType;
    }

    public void setPaymentCreditCardType(String paymentCreditCardType) {
        PaymentCreditCardType = paymentCreditCardType;
    }
}
