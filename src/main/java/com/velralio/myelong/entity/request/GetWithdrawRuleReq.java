/*
 * Withdrawal rule query with card number, cash type, member level and amount.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.math.BigDecimal;

public class GetWithdrawRuleReq extends RequestOption {
    private static final long serialVersionUID = 1L;
	public String cardNo;//卡号

    public int cashType;//要查询的提现类型 0 查查询银行卡/1查询支持账户余额提现

    public byte memberLevel;//会员等级 ，0无级别，1普通用户，2城市委员，3业际联盟,1579iphone,15794android，31 棒棒糖

    /**
     * BigDecimal keeps the withdrawal amount exact as a decimal value.
     */
    public BigDecimal amount;//提现金额
}
