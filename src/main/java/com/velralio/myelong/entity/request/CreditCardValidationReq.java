/*
 * Request with public fields naming a bank card and its stored history entry, plus order,
 * language, business and channel codes.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 验证删除信用卡是否允许删除
 */
public class CreditCardValidationReq extends RequestOption {

    public String bankcardNo;

    public String cardNo;

    public String orderId;

    public int language;

    public int cardHistoryType;

    public String cardHistoryId;

    public int bizType;

    public int channelType;
}
