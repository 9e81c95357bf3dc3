package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 删除信用卡前验证信用卡
 */
public class DeleteCreditCardForSafeReq extends RequestOption {

    public long cardNo; //用户ID

    /**
     * Uses the same 1 to 3 coding as bankcardHistoryType.
     */
    public int cardHistoryType;//类型 1="财付通" 2 ="网关" 3 "付点儿"

    public long creditCardHistoryId;//bankcardHistoryId
}
