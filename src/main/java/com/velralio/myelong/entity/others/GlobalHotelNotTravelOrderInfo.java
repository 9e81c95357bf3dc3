/*
 * Summarizes one global hotel order for display. It holds hotel id, names in several forms,
 * address and phone; stay dates both as Date and as preformatted strings; weekday text, order
 * number, room and night counts, room type, source and status. It is a plain bean with private
 * fields and one getter and setter per field, no JSON annotations and no validation, so each
 * setter stores its value as given. Unlike most entities in this package it does not implement
 * Serializable.
 */
package com.velralio.myelong.entity.others;

import java.util.Date;

public class GlobalHotelNotTravelOrderInfo {

    private String hotelID;
    private String hotelName;
    private String hotelNameCN;
    private String hotelNameEN;
    private String hotelAddress;
    private String hotelPhone;
    /**
     * 入住时间
     */
    private Date arriveDate;
    /**
     * String form of the arrival date, held alongside arriveDate. Nothing here keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private String arriveDate4IHotel;
    /**
     * 离店时间
     */
    private Date leaveDate;
    /**
     * Same pairing as above for leaveDate; the two are set independently.
     */
    private String leaveDate4IHotel;
    private String zhouji;
    private String orderNo;
    /**
     * The counts are shorts and hold at most 32767, so callers that convert from int must cast.
     */
    private short roomCount;
    private short nightCount;
    private String roomTypeName;
    /**
     * Boxed Byte, so an unset source is null rather than 0, and unboxing it without a check
     * throws.
     */
    private Byte orderFrom;
    private String orderStatus;
    /**
     * An int status code paired with its text in orderShowStatusDes; the two are set separately
     * and never derived from each other.
     */
    private int orderShowStatus;
    private String orderShowStatusDes;

    public Date getArriveDate() {
        return arriveDate;
    }

    /**
     * Stores the reference without copying, so later changes to the same Date object show through
     * getArriveDate.
     */
    public void setArriveDate(Date arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public short getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(short roomCount) {
        this.roomCount = roomCount;
    }

    public short getNightCount() {
        return nightCount;
    }

    public void setNightCount(short nightCount) {
        this.nightCount = nightCount;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public Date getLeaveDate() {
        return leaveDate;
    }

    /**
     * Stores the reference as with the arrival date, so mutating the passed Date also changes what
     * getLeaveDate returns.
     */
    public void setLeaveDate(Date leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    /**
     * 获取星期
     */
    public String getZhouji() {
        // Returns the weekday text exactly as set; it is not computed from arriveDate.
        return zhouji;
    }

    /**
     * 设置星期
     */
    public void setZhouji(String zhouji) {
        this.zhouji = zhouji;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Byte getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(Byte orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getArriveDate4IHotel() {
        return arriveDate4IHotel;
    }

    public void setArriveDate4IHotel(String arriveDate4IHotel) {
        this.arriveDate4IHotel = arriveDate4IHotel;
    }

    public String getLeaveDate4IHotel() {
        return leaveDate4IHotel;
    }

    public void setLeaveDate4IHotel(String leaveDate4IHotel) {
        this.leaveDate4IHotel = leaveDate4IHotel;
    }

    public int getOrderShowStatus() {
        return orderShowStatus;
    }

    public void setOrderShowStatus(int orderShowStatus) {
        this.orderShowStatus = orderShowStatus;
    }

    public String getOrderShowStatusDes() {
        return orderShowStatusDes;
    }

    public void setOrderShowStatusDes(String orderShowStatusDes) {
        this.orderShowStatusDes = orderShowStatusDes;
    }

    public String getHotelNameCN() {
        return hotelNameCN;
    }

    public void setHotelNameCN(String hotelNameCN) {
        this.hotelNameCN = hotelNameCN;
    }

    public String getHotelNameEN() {
        return hotelNameEN;
    }

    public void setHotelNameEN(String hotelNameEN) {
        this.hotelNameEN = hotelNameEN;
    }
}
