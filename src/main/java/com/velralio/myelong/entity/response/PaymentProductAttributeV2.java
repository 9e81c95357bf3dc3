/*
 * Attributes of one payment product, as public ints, codes and a bank service rate.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class PaymentProductAttributeV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public int paymentTypeId;

    public int paymentProductId;

    public String productCode;

    public String productSubCode;

    public int paymentTagsId;

    /**
     * The is... fields are ints rather than booleans, and each reads 0 when never set.
     */
    public int isSupportPoint;

    public int isSupportCoupon;

    public int isSupportCa;

    public int isNeedPaymentPassword;
    public int isNeedPhoneCodeSec; //添加二次验证码的标志

    public int isOutCard;

    public int isNeedCardholders;

    public int isNeedCardholdersPhone;

    public int isNeedCertificateNo;

    public int isNeedCvv;

    public int isNeedExpiredate;

    public int validResult;

    public int isNeedPhoneVerificationCode;

    public int isCollectItercardInfo;
    
    /**
     * A double whose scale or unit is not fixed anywhere in this class.
     */
    public double bankServiceRate;
}
