/*
 * Serializable order summary: hotel, room and night counts, stay dates, channel, payment flow and
 * a per-order invoice amount.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    public String orderId;

    public String hotelName;

    public int roomNum;

    public String checkInDate;

    public String checkOutDate;

    public int nightNum;

    public String creditChannelId;
    
    public int paymentFlowType;
    
    //多单合开专用： 本订单的发票总金额，大于等于0
    public BigDecimal orderInvoiceMoney;

    /**
     * Only orderId and orderInvoiceMoney have setters; every other field is written directly.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInvoiceMoney(BigDecimal orderInvoiceMoney) {
        this.orderInvoiceMoney = orderInvoiceMoney;
    }

}
