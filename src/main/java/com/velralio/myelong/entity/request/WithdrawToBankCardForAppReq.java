/*
 * Withdrawal request whose fields are all public and set directly; amount is a BigDecimal so the
 * sum keeps exact decimals, and bankId is a long while cardNo stays text.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.math.BigDecimal;

/**
 * Withdraws an amount of the cash account to a bank card. bankAccount is encrypted.
 */
public class WithdrawToBankCardForAppReq extends RequestOption {

    public String cardNo;

    public long bankId;

    public String businessType;

    public BigDecimal amount;

    public String bankAccount; // 加密的银行卡号

    public String bankProvince;

    public String bankCity;

    public String bankType;

    public String bankName;

    public String accountType;

    public String accountName;

    public String accountMobile;

    public String withdrawFrom;

    /**
     * isSaveCustomerInfo, cashType and certificateType are ints that default to 0.
     */
    public int isSaveCustomerInfo;

    public int cashType;

    public String certificateNo;

    public int certificateType;
}
