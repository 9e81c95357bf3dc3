/*
 * Payment reply as public fields: an error flag with its code and message, then a trade number, a
 * callback URL and an amount kept as text.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class GlobalHotelPayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ErrorCode;

    public String ErrorMessage;

    /**
     * Reads false when never set, so an unfilled reply looks error-free.
     */
    public boolean IsError;

    /**
     * @property TradeNo 交易单号
     */
    public String TradeNo;

    /**
     * @property NotifyUrl 4xx锐珂支付网关回调URL
     */
    public String NotifyUrl;

    /**
     * @property PayAmount 金额
     */
    public String PayAmount;
}
