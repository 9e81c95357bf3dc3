/*
 * Carries the outcome of checking a credit card: whether it passed, error data, card kind and
 * international status, a service rate, payment product and type codes, and int flags saying which
 * extra inputs the payment form needs and which extras it supports. Each field has a plain getter
 * and setter and starts at 0, null or false. riskControlEntity, when set, adds finer per-input
 * requirements. Flags are ints, not booleans, so callers compare them against the numbers in each
 * field's note.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class VerifyCreditCardForNewResponse implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     *  是否支持分期(0：不支持 ，1：支持 ，2：两者都支持)
     */
    private int cardCategoryId ;

    /**
     * 信用卡验证(true成功，false失败)
     */
    private int validResult ;
    
    /**
     * Code and text that go with validResult; both are null until set.
     */
    private String validDescCode;
    private String validDescMessage;

    /**
     * 是否是国际卡
     */
    private int internationalCard ;

    /**
     * 国际卡服务费
     */
    private  BigDecimal  bankServiceRate;

    /**
     * 是否出错
     */
    private boolean IsError ;

    /**
     * Error text and code that go with IsError; the fields are capitalized while the getters are
     * not, so a mapper reading fields by name sees ErrorMessage and ErrorCode.
     */
    private String ErrorMessage ;
    private String ErrorCode ;

    /**
     * 1:借贷一体卡 2:贷记卡 3:借记卡
     */
    private int bankcardType;
    private int paymentProductId;

    /**
     *  1=分期，持卡人，不送校验
     */
    private int paymentTypeId;

    /**
     *   0=循环授权,1=单次授权
     */
    private int paymentTagsId ;

    /**
     * Product code pair; both are null until set.
     */
    private String productCode;
    private String productSubCode;

    /**
     * 是否需要持卡人国籍
     */
    private int needCardHolders;

    /**
     * 是否需要有效期
     */
    private int needExpireDate;

    /**
     * 是否需要cvv
     */
    private int needCvv;

    /**
     * 是否需要证件（身份证等）
     */
    private int needCertificateNo;

    /**
     * 是否需要支付密码
     */
    private int needPaymentPassword;

    /**
     * 是否需要持卡人与预订人手机一致
     */
    private int needCardHoldersPhone;

    /**
     * 是否支持ca
     */
    private int supportCa;

    /**
     * 是否支持代金券
     */
    private int supportCoupon;

    /**
     * 是否支持积分
     */
    private int supportPoint;

    /**
     * 是否包括银联认证所需要字段（如国际卡）
     */
    private int collectIntercardInfo;

    /**
     * 是否需要手机短信验证
     */
    private int needPhoneVerificationCode;

    /**
     * 是否需要电子码
     */
    private int needPhoneCodeSec;

    /**
     * 风控项
     */
    private RiskControlEntity riskControlEntity;

    /**
     * Under bean naming this getter and setIsError form a property called isError; it returns
     * false until setIsError is called.
     */
    public boolean isIsError() {
        return IsError;
    }

    /**
     * The parameter is lowercase, so the assignment reaches the capitalized field without a this
     * prefix.
     */
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * Returns the stored int as is; a new instance returns 0.
     */
    public int getValidResult() {
        return validResult;
    }

    public void setValidResult(int validResult) {
        this.validResult = validResult;
    }

    /**
     * Per the field note, 0, 1 or 2 for instalment support; nothing checks the range, so any int
     * set is returned unchanged.
     */
    public int getCardCategoryId() {
        return cardCategoryId;
    }

    public void setCardCategoryId(int cardCategoryId) {
        this.cardCategoryId = cardCategoryId;
    }

    public String getValidDescCode() {
		return validDescCode;
	}

	public void setValidDescCode(String validDescCode) {
		this.validDescCode = validDescCode;
	}

	public String getValidDescMessage() {
		return validDescMessage;
	}

	public void setValidDescMessage(String validDescMessage) {
		this.validDescMessage = validDescMessage;
	}

	/**
	 * An int flag, not a boolean; it is 0 until set.
	 */
	public int getInternationalCard() {
        return internationalCard;
    }

    public void setInternationalCard(int internationalCard) {
        this.internationalCard = internationalCard;
    }

    /**
     * Null until set, so callers doing arithmetic on it must check first; BigDecimal keeps the
     * rate exact.
     */
    public BigDecimal getBankServiceRate() {
        return bankServiceRate;
    }

    public void setBankServiceRate(BigDecimal bankServiceRate) {
        this.bankServiceRate = bankServiceRate;
    }

    /**
     * Per the field note, 1, 2 or 3; the default 0 matches none of those until set.
     */
    public int getBankcardType() {
        return bankcardType;
    }

    public void setBankcardType(int bankcardType) {
        this.bankcardType = bankcardType;
    }

    public int getPaymentProductId() {
        return paymentProductId;
    }

    public void setPaymentProductId(int paymentProductId) {
        this.paymentProductId = paymentProductId;
    }

    /**
     * Per the field note, 1 marks instalment with the card holder check not sent.
     */
    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    /**
     * Per the field note, 0 is recurring and 1 single authorization, so the default 0 reads as
     * recurring until set.
     */
    public int getPaymentTagsId() {
        return paymentTagsId;
    }

    public void setPaymentTagsId(int paymentTagsId) {
        this.paymentTagsId = paymentTagsId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSubCode() {
        return productSubCode;
    }

    public void setProductSubCode(String productSubCode) {
        this.productSubCode = productSubCode;
    }

    /**
     * This and the following need and support getters return int flags, each 0 until its setter
     * runs.
     */
    public int getNeedCvv() {
        return needCvv;
    }

    public void setNeedCvv(int needCvv) {
        this.needCvv = needCvv;
    }

    public int getNeedCertificateNo() {
        return needCertificateNo;
    }

    public void setNeedCertificateNo(int needCertificateNo) {
        this.needCertificateNo = needCertificateNo;
    }

    public int getNeedCardHolders() {
        return needCardHolders;
    }

    public void setNeedCardHolders(int needCardHolders) {
        this.needCardHolders = needCardHolders;
    }

    public int getNeedExpireDate() {
        return needExpireDate;
    }

    public void setNeedExpireDate(int needExpireDate) {
        this.needExpireDate = needExpireDate;
    }

    public int getNeedPaymentPassword() {
        return needPaymentPassword;
    }

    public void setNeedPaymentPassword(int needPaymentPassword) {
        this.needPaymentPassword = needPaymentPassword;
    }

    public int getNeedCardHoldersPhone() {
        return needCardHoldersPhone;
    }

    public void setNeedCardHoldersPhone(int needCardHoldersPhone) {
        this.needCardHoldersPhone = needCardHoldersPhone;
    }

    public int getSupportCa() {
        return supportCa;
    }

    public void setSupportCa(int supportCa) {
        this.supportCa = supportCa;
    }

    public int getSupportCoupon() {
        return supportCoupon;
    }

    public void setSupportCoupon(int supportCoupon) {
        this.supportCoupon = supportCoupon;
    }

    public int getSupportPoint() {
        return supportPoint;
    }

    public void setSupportPoint(int supportPoint) {
        this.supportPoint = supportPoint;
    }

    public int getCollectIntercardInfo() {
        return collectIntercardInfo;
    }

    public void setCollectIntercardInfo(int collectIntercardInfo) {
        this.collectIntercardInfo = collectIntercardInfo;
    }

    public int getNeedPhoneVerificationCode() {
        return needPhoneVerificationCode;
    }

    public void setNeedPhoneVerificationCode(int needPhoneVerificationCode) {
        this.needPhoneVerificationCode = needPhoneVerificationCode;
    }

    public int getNeedPhoneCodeSec() {
		return needPhoneCodeSec;
	}

	public void setNeedPhoneCodeSec(int needPhoneCodeSec) {
		this.needPhoneCodeSec = needPhoneCodeSec;
	}

	/**
	 * Nothing here creates one, so this is null until set, unlike RiskControlEntity's own defaults
	 * of 1; callers must check before reading its flags.
	 */
	public RiskControlEntity getRiskControlEntity() {
        return riskControlEntity;
    }

    /**
     * Stores the given object itself, so later changes to it show through this response.
     */
    public void setRiskControlEntity(RiskControlEntity riskControlEntity) {
        this.riskControlEntity = riskControlEntity;
    }
}
