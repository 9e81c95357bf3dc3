/*
 * Serializable bean for one bonus-balance record, read and written through plain getters and
 * setters that do no validation. rechargeType is meant to hold one of the six RECHARGETYPE string
 * constants declared here. The codes are Strings, so comparisons must use String.equals, not ==.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

//定义数据model类
public class ActiveBonusRecord implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * These constants list the values rechargeType is expected to take, but nothing here enforces
     * it: setRechargeType accepts any string, including null.
     */
    public static final String RECHARGETYPE_COMMON = "103098";// LLT_RESULT.bonusType.rechargeType
                                                              // （充值类型：103098普通页面充值）

    public static final String RECHARGETYPE_RUJIA = "103093";// LLT_RESULT.bonusType.rechargeType
                                                             // （充值类型：103093如家首单充值）

    public static final String RECHARGETYPE_HOTEL = "103094";// LLT_RESULT.bonusType.rechargeType
                                                             // （充值类型：103094酒店首单充值）

    public static final String RECHARGETYPE_TRAIN = "103095";// LLT_RESULT.bonusType.rechargeType
                                                             // （充值类型：103095国内机票加购火车票充值）

    public static final String RECHARGETYPE_BUS = "103091";// LLT_RESULT.bonusType.rechargeType（充值类型：103091加入活动充值）

    public static final String RECHARGETYPE_BOTAO = "103092";// LLT_RESULT.bonusType.rechargeType（充值类型：103092博涛拼团充值）

    /**
     * Amounts are doubles, so sums of fees can carry binary rounding error, and both read 0.0
     * until set.
     */
    private double soonExpireAmountFee; // LLT_RESULT.bonusType.soonExpireAmountFee（即将失效的金额）

    private double amountFee; // LLT_RESULT.bonusType.amountFee（专属奖金余额）

    /**
     * Starts at 0, and setNum accepts negatives without any range check.
     */
    private int num; // 专属奖金次数

    private String rechargeType; // 活动类型

    /**
     * Kept apart from rechargeType and never derived from it, so both must be set separately.
     */
    private String rechargeTypeName; // 活动名称

    public double getSoonExpireAmountFee()
    {
        return soonExpireAmountFee;
    }

    public void setSoonExpireAmountFee(double soonExpireAmountFee)
    {
        this.soonExpireAmountFee = soonExpireAmountFee;
    }

    public double getAmountFee()
    {
        return amountFee;
    }

    public void setAmountFee(double amountFee)
    {
        this.amountFee = amountFee;
    }

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public String getRechargeType()
    {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType)
    {
        this.rechargeType = rechargeType;
    }

    public String getRechargeTypeName()
    {
        return rechargeTypeName;
    }

    public void setRechargeTypeName(String rechargeTypeName)
    {
        this.rechargeTypeName = rechargeTypeName;
    }
}
