package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.math.BigDecimal;

public class GetWithdrawRuleResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ErrorCode;

    public String ErrorMessage;

    /**
     * Amounts and fees use BigDecimal so values like 0.1 are held exactly. cardNo is text, which
     * keeps leading zeros in the last four digits.
     */
    public boolean IsError;

    /**
     * @property ruleToAmount 金额上限
     */
    public BigDecimal ruleToAmount;

    /**
     * @property ruleFromAmount 金额下限
     */
    public BigDecimal ruleFromAmount;

    /**
     * @property ruleFee 规则手续费
     */
    public BigDecimal ruleFee;

    /**
     * @property realFee 用户提现手续费
     */
    public BigDecimal realFee;

    /**
     * @property cardNo 提现至银行卡后4位
     */
    public String cardNo;

    /**
     * @property isCompensate 是否补贴
     */
    public boolean isCompensate;

    /**
     * @property isFeeFree 是否为免费提现
     */
    public boolean isFeeFree;

    /**
     * @property memberLevel 会员当前等级
     */
    public byte memberLevel;


}
