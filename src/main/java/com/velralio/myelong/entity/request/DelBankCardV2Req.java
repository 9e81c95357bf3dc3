/*
 * Request naming one stored bank card entry by owner card number, history type and nullable
 * history id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class DelBankCardV2Req extends RequestOption {

    public long cardNo;

    public Integer bankcardHistoryType;//类型 1="财付通" 2 ="网关" 3 "付点儿"

    public Long cardHistoryId;//cardHistoryId

    public int memberSource;//memberSource
}
