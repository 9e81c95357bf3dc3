/*
 * Serializable holder of one hotel order's identity, hotel contacts, arrival times, status, ticket
 * flags and urge-to-confirm data, plus a RecentResellInfo. Each field is read and written through
 * a plain getter and setter with no checks. The exception is recentResellInfo, which starts as a
 * new instance instead of null.
 */
package com.velralio.myelong.entity.others;

import com.velralio.myelong.entity.response.RecentResellInfo;

import java.io.Serializable;

/**
 * A domestic hotel order not yet travelled, parsed from NotTravelOrdersInfo.getOrderInfo().
 * Arrival and latest arrival are timestamps in milliseconds. Without resale data the order
 * reads as not resold.
 */
public class HotelNotTravelOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * orderNo is a String here, unlike the long orderNo in HotelOrderEntity.
     */
    private String orderNo;
    private String hotelName;
    private String hotelAddress;
    private String hotelPhone;
    private long arriveDate; // 入住时间
    private long timeLate; // 最晚到店时间
    private String zhouji; // 星期
    private String orderStatus;
    /**
     * Paired with ticketDesc; the flag is false and the text null until set.
     */
    private boolean hotelTicketOrder;
    private String ticketDesc;
    /**
     * canUrgeConfirm and urgeConfirmTips go together; the flag defaults to false, so an order
     * filled without it reads as not urgeable.
     */
    private boolean canUrgeConfirm;
    private String urgeConfirmTips;
    /**
     * Initialised here, so getRecentResellInfo does not return null unless setRecentResellInfo is
     * given null.
     */
    private RecentResellInfo recentResellInfo = new RecentResellInfo();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    /**
     * Returns the raw long; 0 means the value was never set.
     */
    public long getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }

    public long getTimeLate() {
        return timeLate;
    }

    public void setTimeLate(long timeLate) {
        this.timeLate = timeLate;
    }

    public String getZhouji() {
        return zhouji;
    }

    public void setZhouji(String zhouji) {
        this.zhouji = zhouji;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isHotelTicketOrder() {
        return hotelTicketOrder;
    }

    public void setHotelTicketOrder(boolean hotelTicketOrder) {
        this.hotelTicketOrder = hotelTicketOrder;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public boolean isCanUrgeConfirm() {
        return canUrgeConfirm;
    }

    public void setCanUrgeConfirm(boolean canUrgeConfirm) {
        this.canUrgeConfirm = canUrgeConfirm;
    }

    public String getUrgeConfirmTips() {
        return urgeConfirmTips;
    }

    public void setUrgeConfirmTips(String urgeConfirmTips) {
        this.urgeConfirmTips = urgeConfirmTips;
    }

    public RecentResellInfo getRecentResellInfo() {
        return recentResellInfo;
    }

    /**
     * Replaces the default instance; passing null undoes the non-null start the field initializer
     * gives.
     */
    public void setRecentResellInfo(RecentResellInfo recentResellInfo) {
        this.recentResellInfo = recentResellInfo;
    }
}
