/*
 * Lists which credit card risk-control inputs must be collected, one int flag per input. Every
 * flag starts at 1, so a new instance asks for all of them until a caller sets some to another
 * value.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 保存风控项
 */
public class RiskControlEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "RiskControlEntity";
    public int needCardHolderCountry = 1;//信用卡持卡人国家
    public int needEmail = 1;//信用卡预留 邮箱
    public int needTel = 1;//信用卡预留手机
    public int needSex = 1;//信用卡预留性别
    public int needBirthday = 1;//信用卡预留生日
    public int needCardFromCountry = 1;//信用卡发卡国家
    public int needBankInfo = 1;//信用卡持卡人银行信息
    public int needRegisterTime = 1;//信用卡预留注册日期
    public int needBillingCountry = 1;//信用卡账单地址
    public int needBillingProvince = 1;//信用卡账单省
    public int needBillingCity = 1;//信用卡账单城市
    /**
     * The address and postal code flags share the default of 1 used by the billing fields above.
     */
    public int needAdress = 1;
    public int needPostCode = 1;
}
