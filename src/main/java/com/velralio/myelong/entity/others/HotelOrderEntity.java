/*
 * Flat serializable record of one order that keeps the fields of every order kind side by side
 * instead of in subtypes. Nine fields are public and used directly; the rest sit behind plain
 * getters and setters that store and return values with no checks or conversion. Nothing in the
 * class ties a field to orderType, so a caller reads orderType first and then picks the fields of
 * that kind. Unrelated fields keep their Java defaults unless set.
 */
package com.velralio.myelong.entity.others;

import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.entity.RecentOrderShortRentRespOrderInfo;
import com.velralio.myelong.entity.RefundOrderOperationTraceInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One order in the unpaid or refund lists. orderType says which business it belongs to (1 hotel,
 * 4 global hotel, 5 train, 10 bus, 11 ticket, 12 short rent, 20 flight) and which of the
 * fields below are filled. Dates of hotel orders are JSON date strings.
 */
public class HotelOrderEntity implements Serializable {

    /**
     * Default Java serialization writes every non-transient field below, including nested objects
     * such as BackOrDiscount and the lists; if any of them is not serializable, writing fails with
     * NotSerializableException. Changing this id makes copies written under the old value fail to
     * read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The public fields from here to bookableCreditCard have no accessors and are read and written
     * directly; both nested info objects are null until assigned.
     */
    public RecentOrderShortRentRespOrderInfo recentOrderShortRentRespOrderInfo;
    public RecentFlightOrderInfo recentFlightOrderInfo;
    public String sceneryName;
    /**
     * playDate is kept as text and never parsed here.
     */
    public String playDate;
    public int payTypeDesc; // 1 wait pay, 2 pay failed, 3 wait guarantee, 4 guarantee failed
    public String orderErrorDesc;
    /**
     * Both cashForeign values are strings, so the total must be parsed before any arithmetic.
     */
    public String cashForeignCurrency;
    public String cashForeignTotalPrice;
    public List<CreditCard> bookableCreditCard;
    /**
     * orderType defaults to 0, which is not one of the listed kinds, so an order whose type was
     * never set matches no field group.
     */
    private int orderType;
    /**
     * These are three identifiers of different types: orderNo is a long defaulting to 0, while
     * orderId and gorderId are strings defaulting to null. Which one is filled depends on the
     * order kind.
     */
    private long orderNo;
    private String orderId;
    private String gorderId;
    private int elongOrderFlag; // 1: the train order can be paid and opened here
    private int globalHotelOrderFrom;
    /**
     * The getter below is getIsNewFlow rather than isNewFlow, so under JavaBeans naming the
     * property is isNewFlow, not newFlow; renaming either accessor changes the property name that
     * bean-based mappers see.
     */
    private boolean isNewFlow;
    /**
     * newOrderStatus is null until set, so check it before dereferencing.
     */
    private NewOrderStatusActionsListEntity newOrderStatus;
    private String clientStatusDesc;
    /**
     * Because the name starts with two capitals, the JavaBeans property derived from
     * getOTAProductSourceName stays OTAProductSourceName, unlike camelCase fields, whose first
     * letter is lowered.
     */
    private String OTAProductSourceName;
    private String hotelId;
    private String hotelName;
    /**
     * hotelNameCN and hotelNameEn sit beside hotelName, and no method chooses among the three.
     */
    private String hotelNameCN;
    private String hotelNameEn;
    private String arriveDate;
    private String leaveDate;
    /**
     * checkIn4IHotel and checkOut4IHotel form a second pair of date strings beside arriveDate and
     * leaveDate; nothing here converts or compares them.
     */
    private String checkIn4IHotel;
    private String checkOut4IHotel;
    private String roomTypeName;
    /**
     * roomCount and nightsNum are 0 until set.
     */
    private int roomCount;
    private int nightsNum;
    private String cancelPolicyDesc;
    private BackOrDiscount backOrDiscount;
    /**
     * sumPrice is a boxed Double and may be null; unboxing it, as in double total = getSumPrice(),
     * then throws NullPointerException.
     */
    private Double sumPrice;
    private String currency;
    /**
     * payAmount and refundAmount are strings, while sumPrice is a Double and insurancePrice a
     * BigDecimal, so amounts here must be converted to one type before they are compared or added.
     */
    private String payAmount;
    private String refundAmount;
    private RefundOrderOperationTraceInfo refundOrderOperationTraceInfo;
    /**
     * For BigDecimal, equals also compares scale, so 1.0 and 1.00 are unequal; use compareTo to
     * compare prices.
     */
    private BigDecimal insurancePrice;
    /**
     * payTypes is null until set; an empty list and null are distinct cases for callers.
     */
    private List<String> payTypes;
    private int payment; // 0 pay at the front desk, 1 pay online
    private String activityType;
    /**
     * The boolean accessor uses the is prefix, so this property is hotelTicketOrder, unlike
     * isNewFlow above.
     */
    private boolean hotelTicketOrder;
    private String ticketDesc;
    private String tradeNo;
    private String notifyUrl;
    private String busNumber;
    private String busType;
    private String busStartCityName;
    private String busDestCityName;
    private String busStartStationName;
    private String busStartTime;
    /**
     * destStationName has no bus prefix although it is declared among the bus fields; it is
     * distinct from endStationName further down.
     */
    private String destStationName;
    /**
     * Train start and stop times are strings like busStartTime, and no field here holds them as
     * dates.
     */
    private String trainNumber;
    private String trainStartTime;
    private String trainStopTime;
    private String startStationName;
    private String endStationName;
    private String seatTypeName;
    /**
     * ticketNum is an int that stays 0 until set.
     */
    private int ticketNum;

    public int getOrderType() {
        return orderType;
    }

    /**
     * Accepts any int; no check limits it to the listed kinds.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getOrderNo() {
        return orderNo;
    }

    /**
     * Any long is accepted, including 0 and negative values.
     */
    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public int getElongOrderFlag() {
        return elongOrderFlag;
    }

    public void setElongOrderFlag(int elongOrderFlag) {
        this.elongOrderFlag = elongOrderFlag;
    }

    public int getGlobalHotelOrderFrom() {
        return globalHotelOrderFrom;
    }

    public void setGlobalHotelOrderFrom(int globalHotelOrderFrom) {
        this.globalHotelOrderFrom = globalHotelOrderFrom;
    }

    public boolean getIsNewFlow() {
        return isNewFlow;
    }

    public void setIsNewFlow(boolean isNewFlow) {
        this.isNewFlow = isNewFlow;
    }

    public NewOrderStatusActionsListEntity getNewOrderStatus() {
        return newOrderStatus;
    }

    public void setNewOrderStatus(NewOrderStatusActionsListEntity newOrderStatus) {
        this.newOrderStatus = newOrderStatus;
    }

    public String getClientStatusDesc() {
        return clientStatusDesc;
    }

    public void setClientStatusDesc(String clientStatusDesc) {
        this.clientStatusDesc = clientStatusDesc;
    }

    public String getOTAProductSourceName() {
        return OTAProductSourceName;
    }

    public void setOTAProductSourceName(String OTAProductSourceName) {
        this.OTAProductSourceName = OTAProductSourceName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelNameCN() {
        return hotelNameCN;
    }

    public void setHotelNameCN(String hotelNameCN) {
        this.hotelNameCN = hotelNameCN;
    }

    public String getHotelNameEn() {
        return hotelNameEn;
    }

    public void setHotelNameEn(String hotelNameEn) {
        this.hotelNameEn = hotelNameEn;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getCheckIn4IHotel() {
        return checkIn4IHotel;
    }

    public void setCheckIn4IHotel(String checkIn4IHotel) {
        this.checkIn4IHotel = checkIn4IHotel;
    }

    public String getCheckOut4IHotel() {
        return checkOut4IHotel;
    }

    public void setCheckOut4IHotel(String checkOut4IHotel) {
        this.checkOut4IHotel = checkOut4IHotel;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getNightsNum() {
        return nightsNum;
    }

    public void setNightsNum(int nightsNum) {
        this.nightsNum = nightsNum;
    }

    public String getCancelPolicyDesc() {
        return cancelPolicyDesc;
    }

    public void setCancelPolicyDesc(String cancelPolicyDesc) {
        this.cancelPolicyDesc = cancelPolicyDesc;
    }

    public BackOrDiscount getBackOrDiscount() {
        return backOrDiscount;
    }

    public void setBackOrDiscount(BackOrDiscount backOrDiscount) {
        this.backOrDiscount = backOrDiscount;
    }

    public Double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(Double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public RefundOrderOperationTraceInfo getRefundOrderOperationTraceInfo() {
        return refundOrderOperationTraceInfo;
    }

    public void setRefundOrderOperationTraceInfo(RefundOrderOperationTraceInfo refundOrderOperationTraceInfo) {
        this.refundOrderOperationTraceInfo = refundOrderOperationTraceInfo;
    }

    public BigDecimal getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(BigDecimal insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it affect this order.
     */
    public List<String> getPayTypes() {
        return payTypes;
    }

    /**
     * Stores the caller's list reference without copying.
     */
    public void setPayTypes(List<String> payTypes) {
        this.payTypes = payTypes;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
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

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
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

    public String getBusStartCityName() {
        return busStartCityName;
    }

    public void setBusStartCityName(String busStartCityName) {
        this.busStartCityName = busStartCityName;
    }

    public String getBusDestCityName() {
        return busDestCityName;
    }

    public void setBusDestCityName(String busDestCityName) {
        this.busDestCityName = busDestCityName;
    }

    public String getBusStartStationName() {
        return busStartStationName;
    }

    public void setBusStartStationName(String busStartStationName) {
        this.busStartStationName = busStartStationName;
    }

    public String getBusStartTime() {
        return busStartTime;
    }

    public void setBusStartTime(String busStartTime) {
        this.busStartTime = busStartTime;
    }

    public String getDestStationName() {
        return destStationName;
    }

    public void setDestStationName(String destStationName) {
        this.destStationName = destStationName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getTrainStopTime() {
        return trainStopTime;
    }

    public void setTrainStopTime(String trainStopTime) {
        this.trainStopTime = trainStopTime;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getSeatTypeName() {
        return seatTypeName;
    }

    public void setSeatTypeName(String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
