/*
 * Holds one coupon or activity record as public fields covering code, dates, type, value, usage
 * limits and remaining count. It is Serializable so the whole record can be passed at once. Its
 * one method checks the date-limit fields to decide whether limit dates should be shown.
 */
package com.velralio.myelong.entity.others;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class ActivityDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 优惠券码
     */
    public String couponCode;
    /**
     * 优惠券描述
     */
    public String couponDesc;
    /**
     * 优惠券创建时间
     */
    public String createTime;
    /**
     * 优惠券到期时间
     */
    public String expireTime;
    /**
     * 优惠券生效时间
     */
    public String effectTime;
    /**
     * 优惠券是否可用
     */
    public String avaliable;
    /**
     * 优惠券类型
     */
    public int couponType;
    /**
     * 优惠券类型描述
     */
    public String couponTypeDesc;
    /**
     * 优惠券的基本价值
     */
    public int couponBase;
    /**
     * 优惠券基本价值描述
     */
    public String couponBaseDesc;
    /**
     * 优惠券满减额度
     */
    public int fullLimit;
    /**
     * 优惠券入住日限制
     */
    public String checkinTimeStart;
    /**
     * 优惠券入住日限制
     */
    public String checkinTimeEnd;
    /**
     * 优惠券离店日限制
     */
    public String checkoutTimeStart;
    /**
     * 优惠券离店日限制
     */
    public String checkoutTimeEnd;
    /**
     * 优惠券使用地限制
     */
    public String districtUseDescription;
    /**
     * 优惠券折扣（立减、返现等）
     */
    public BigDecimal discount;
    /**
     * 优惠券张数
     */
    public int countLimit;
    /**
     * 优惠券张数描述
     */
    public String countLimitDesc;
    /**
     * 优惠券来源
     */
    public String sourceType;
    /**
     * ActivityURL
     */
    public String url;
    /**
     * 优惠券剩余次数
     */
    public Integer availableCount;
    /**
     * 是否已过期
     */
    public boolean isExpired;

    /**
     * True when either the check-in start or the check-out start is set. TextUtils.isEmpty treats
     * both null and "" as unset, so a record with only checkinTimeEnd or checkoutTimeEnd filled
     * returns false.
     */
    public boolean isShowSpLineAndLimitDate() {
        return !TextUtils.isEmpty(checkinTimeStart)
                || !TextUtils.isEmpty(checkoutTimeStart);
    }
}
