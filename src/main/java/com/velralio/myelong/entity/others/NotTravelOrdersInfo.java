/*
 * Serializable bean for one order's info, type and trip date, reached only through getters and
 * setters that store values unchanged.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * 未出行的订单信息
 */
public class NotTravelOrdersInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderInfo;
    private int orderType;
    /**
     * The two trip date fields are stored independently: nothing here converts tripDate to
     * tripDate4IHotel or keeps them in step, and tripDate stays 0 until set.
     */
    private long tripDate;
    private String tripDate4IHotel;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getTripDate() {
        return tripDate;
    }

    public void setTripDate(long tripDate) {
        this.tripDate = tripDate;
    }

    public String getTripDate4IHotel() {
        return tripDate4IHotel;
    }

    public void setTripDate4IHotel(String tripDate4IHotel) {
        this.tripDate4IHotel = tripDate4IHotel;
    }

}
