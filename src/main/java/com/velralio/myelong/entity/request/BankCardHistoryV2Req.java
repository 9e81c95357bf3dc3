package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class BankCardHistoryV2Req extends RequestOption {
    /**
     * cardNo is a long, while the filters are nullable Integer wrappers that stay null when unset.
     */
    public long cardNo;

    public Integer businessType;//业务类型编码枚举 0=[BusinessTypeEnum]预订机票/酒店 1预订酒店 2预订机票

    public Integer bankcardHistoryType;//类型 1="财付通" 2 ="网关" 3 "付点儿"

    public Integer language;//语言类型编码枚举  1：中文（默认）2：英文

    public Integer channelType;//支付方式

    public Long cardHistoryId;//cardHistoryId

    public int memberSource;//memberSource
}
