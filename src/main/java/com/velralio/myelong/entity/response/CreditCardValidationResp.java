/*
 * Response to a bank card check. It holds the error fields, risk control data and validResult,
 * then the payment product, type and tag ids. Int support and need flags cover CA, points,
 * coupons, reserved phone, holder, CVV, certificate, expiry and payment password. It also carries
 * a validation code and message, the card category and organisation type, the international-card
 * fields, the supported certificate types and the user's fee rate as a BigDecimal.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.CertificateOfBank;
import com.velralio.myelong.entity.RiskControlEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CreditCardValidationResp implements Serializable{
	/**
	 * Fixed serialization version id for this class.
	 */
	private static final long serialVersionUID = 1L;
	/** 返回码 **/
	public String ErrorCode;
	/** 错误信息 **/
	public String ErrorMessage;
	/** 是否有错误 **/
	public boolean IsError;
	/**
	 * 风控信息
	 */
	public RiskControlEntity riskControlEntity;
	
	/** 银行卡验证结果 **/
	public int validResult;
   /*支付产品ID*/
	public int paymentProductId;
	/*支付类型ID*/
	public int paymentTypeId;
	/*支付标签ID*/
	public int paymentTagsId;
	/*业务线*/
	public String productCode;
	/*产品别*/
	public String productSubCode;
	/*是否支持CA*/
	public int supportCa;
	/*是否支持获取积分*/
	public int supportPoint;
	/*是否支持优惠券*/
	public int supportCoupon;
	/*是否需要预留手机号*/
	public int needCardHoldersPhone;
	/*是否需要持卡人*/
	public int needCardHolders;
	/*是否需要CVV*/
	public int needCvv;
	/*是否需要证件号*/
	public int needCertificateNo;
	/*是否需要过期时间*/
	public int needExpireDate;
	/*是否需要支付密码*/
	public int needPaymentPassword;
	/*验证描述码*/
	public String validDescCode;
	/*验证描述信息*/
	public String validDescMessage;
	
	/**
	 * 银行卡卡种ID
	 */
	public int cardCategoryId;
	/** 卡组织类型 */
    public int bankcardType;
    /** 是否采集外卡信息 **/
    public int collectIntercardInfo;
    /** 是否境外卡 **/
    public int internationalCard ;
    /** 支持的证件类型列表 */
    public List<CertificateOfBank> supportCardTypeList;
    //用户承担的手续费费率
    public BigDecimal bankServiceRate;
}
