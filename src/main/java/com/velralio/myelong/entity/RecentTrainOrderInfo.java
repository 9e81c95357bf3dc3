/*
 * Serializable record of one recent train order: order ids, stations, train number, departure and
 * arrival times, source, detail redirect URL, merchant order id, paid amount and display status
 * strings. is12306 and isGrabTicket are held as ints rather than booleans.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class RecentTrainOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String gorderId;
    public String startStationName;
    public String endStationName;
    public String trainNo;

    public String deliveryBeginTime;
    public String deliveryEndTime;
    public int is12306;
    public int isGrabTicket;
    public int orderSource;
    public String orderDetailRedirectUrl;
    public String merchantOrderId;
    public BigDecimal gpayAmount;
    public String orderStatusShow;
    public String orderStatusDescShow;
}
