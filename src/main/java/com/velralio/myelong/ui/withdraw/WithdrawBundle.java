/*
 * Holds the data gathered for one withdrawal as it moves between screens: amount and actual fee,
 * the withdraw rule and its text, the chosen bank, card number, province, city and holder, plus
 * ID, phone and account-type fields. It is a plain mutable holder. Most fields go through getters
 * and setters, while a few are public and written directly. The only derived value is the card
 * number without spaces, computed from the spaced form on each read.
 */
package com.velralio.myelong.ui.withdraw;

import com.velralio.myelong.entity.response.GetCashAmountByBizTypeResponse;
import com.velralio.myelong.entity.response.GetCashAmountUsageDetailResp;
import com.velralio.myelong.entity.response.GetWithdrawRuleResp;
import com.velralio.myelong.entity.response.WithdrawBank;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Because the class is Serializable, every non-null field, including each response object, must
 * itself be serializable, or writing the bundle throws NotSerializableException.
 */
public class WithdrawBundle implements Serializable {
    /**
     * Key name for storing this bundle; the side that writes it and the side that reads it must
     * use this same constant.
     */
    public static final String BUNDLE_KEY_WITHDRAW = "bundle_key_withdraw";
    private String withdrawRuleDesc;//提现规则
    private GetWithdrawRuleResp withdrawRuleResp;//提现规则信息
    /**
     * BigDecimal keeps decimal money exact: 0.1 plus 0.2 stays 0.3 rather than a double's
     * 0.30000000000000004.
     */
    private BigDecimal withdrawAmout;//提现金额
    private BigDecimal ruleRealFee;//实际手续费
    private String provinceName;//省份名称
    private String cityName;//城市名称
    private String holderName;//持卡人姓名
    private GetCashAmountUsageDetailResp cashAmountUsageDetailResp;//提现界面相关数据
    private WithdrawBank withdrawBank;
    /**
     * Starts at -1 instead of Java's default 0 until an id is assigned.
     */
    public long bankId=-1;
    public String businessType;
    private int cashType;
    public String accountType;
    private String bankCardNoWithSpace; //带空格的银行卡
    /**
     * Never set directly; getBankCardNoSpace overwrites it on every call, so it holds only the
     * last value computed there.
     */
    private String bankCardNoSpace;

    public GetCashAmountUsageDetailResp getCashAmountUsageDetailResp() {
        return cashAmountUsageDetailResp;
    }

    public void setCashAmountUsageDetailResp(GetCashAmountUsageDetailResp cashAmountUsageDetailResp) {
        this.cashAmountUsageDetailResp = cashAmountUsageDetailResp;
    }

    public GetWithdrawRuleResp getWithdrawRuleResp() {
        return withdrawRuleResp;
    }

    public void setWithdrawRuleResp(GetWithdrawRuleResp withdrawRuleResp) {
        this.withdrawRuleResp = withdrawRuleResp;
    }

    public BigDecimal getWithdrawAmout() {
        return withdrawAmout;
    }

    public void setWithdrawAmout(BigDecimal withdrawAmout) {
        this.withdrawAmout = withdrawAmout;
    }

    public WithdrawBank getWithdrawBank() {
        return withdrawBank;
    }

    public void setWithdrawBank(WithdrawBank withdrawBank) {
        this.withdrawBank = withdrawBank;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBankCardNoWithSpace() {
        return bankCardNoWithSpace;
    }

    public void setBankCardNoWithSpace(String bankCardNoWithSpace) {
        this.bankCardNoWithSpace = bankCardNoWithSpace;
    }

    public String getWithdrawRuleDesc() {
        return withdrawRuleDesc;
    }

    public void setWithdrawRuleDesc(String withdrawRuleDesc) {
        this.withdrawRuleDesc = withdrawRuleDesc;
    }
    /**
     * Removes every space from the spaced number, so "1234 5678 9012" becomes "123456789012", and
     * stores it in bankCardNoSpace. If setBankCardNoWithSpace was never called, this throws
     * NullPointerException.
     */
    public String getBankCardNoSpace(){
        bankCardNoSpace=bankCardNoWithSpace.replace(" ","");
        return bankCardNoSpace;
    }
    private GetCashAmountByBizTypeResponse cashAmountByBizTypeResponse;

    public GetCashAmountByBizTypeResponse getCashAmountByBizTypeResponse() {
        return cashAmountByBizTypeResponse;
    }

    public void setCashAmountByBizTypeResponse(GetCashAmountByBizTypeResponse cashAmountByBizTypeResponse) {
        this.cashAmountByBizTypeResponse = cashAmountByBizTypeResponse;
    }

    public BigDecimal getRuleRealFee() {
        return ruleRealFee;
    }

    public void setRuleRealFee(BigDecimal ruleRealFee) {
        this.ruleRealFee = ruleRealFee;
    }

    public boolean isCompensate() {
        return compensate;
    }

    public void setCompensate(boolean compensate) {
        this.compensate = compensate;
    }

    private boolean compensate;//是否有余额补贴

    /**
     * These public fields are read and written directly, without accessors; isSaveCustomerInfo is
     * an int, not a boolean.
     */
    public int certificateType;
    public String certificateNo;
    public int isSaveCustomerInfo;

    public String getSelectIDCard() {
        return selectIDCard;
    }

    public void setSelectIDCard(String selectIDCard) {
        this.selectIDCard = selectIDCard;
    }

    public String getSelectIDCardInput() {
        return selectIDCardInput;
    }

    public void setSelectIDCardInput(String selectIDCardInput) {
        this.selectIDCardInput = selectIDCardInput;
    }

    private  String selectIDCard;
    private  String selectIDCardInput;
    public String phoneNum;
    public boolean alipayType;

    public int getCashType() {
        return cashType;
    }

    public void setCashType(int cashType) {
        this.cashType = cashType;
    }
}
