/*
 * Plain serializable holder of one bus order's id, status, vehicle, route and departure, each kept
 * as a String behind its own getter and setter. No method checks or converts a value, so each
 * field stays null until it is set.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * A bus ticket order not yet travelled, parsed from NotTravelOrdersInfo.getOrderInfo().
 * Times are kept as the strings the server sends.
 */
public class BusNotTravelOrderInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes copies serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String gorderId;
    private String orderStatus; // 订单状态文字
    private String busNumber;
    private String busType;
    /**
     * Start and destination are each split into a separate city name and station name.
     */
    private String startCityName;
    private String startStationName;
    private String destCityName;
    private String destStationName;
    /**
     * This is the only time held here, the departure; no arrival time field exists.
     */
    private String startTime;

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getDestCityName() {
        return destCityName;
    }

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public String getDestStationName() {
        return destStationName;
    }

    public void setDestStationName(String destStationName) {
        this.destStationName = destStationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
