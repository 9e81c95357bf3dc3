/*
 * Bean describing a train order that has not yet been travelled: its ids, the payment amount and
 * token, the notify URL, status, train and station details, seat type, ticket count and two int
 * flags. It also carries an optional RecentResellInfo. The accessors only read and write fields,
 * and no value is checked or converted. Only ticketNum and the two flags are ints; everything else
 * is a String or an object reference, so numeric or time values need parsing wherever they are
 * used.
 */
package com.velralio.myelong.entity.others;

import com.velralio.myelong.entity.response.RecentResellInfo;

import java.io.Serializable;

public class TrainNotTravelOrderInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * String fields stay null until their setters are called, and no field has a default value.
     */
    private String queryType;
    private String productLine;
    private String preCloseTime;
    private String gorderId;
    private String orderId;

    private String orderTime;
    /**
     * The amount is kept as text, so comparisons or arithmetic need an explicit parse by the
     * caller. A null or non-numeric value fails at that point, not here.
     */
    private String payAmount;
    private String merchantOrderId;

    private String orderStatus;
    private String buyAccountId;
    private String token;

    private String payNotifyUrl;

    private String trainNumber;
    private String trainStartTime;
    private String startStationName;

    private String endStationName;
    private String trainStopTime;

    /**
     * Int flags default to 0 when never set, so an unset flag reads the same as an explicit 0.
     */
    private int huangniuFlag;
    private int elongOrderFlag;

    private String seatTypeName;
    private int ticketNum;
    
    /**
     * Java serialization of this object succeeds only if the referenced RecentResellInfo is itself
     * serializable or the field is null.
     */
    private RecentResellInfo recentResellInfo;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getProductLine() {
        return productLine;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public String getPreCloseTime() {
        return preCloseTime;
    }

    public void setPreCloseTime(String preCloseTime) {
        this.preCloseTime = preCloseTime;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Any string is accepted here, including null or empty text; validation, if any, has to happen
     * before this call.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBuyAccountId() {
        return buyAccountId;
    }

    public void setBuyAccountId(String buyAccountId) {
        this.buyAccountId = buyAccountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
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

    public String getTrainStopTime() {
        return trainStopTime;
    }

    public void setTrainStopTime(String trainStopTime) {
        this.trainStopTime = trainStopTime;
    }

    public int getHuangniuFlag() {
        return huangniuFlag;
    }

    /**
     * Any int is stored unchanged, so the set of allowed flag values is enforced only by callers.
     */
    public void setHuangniuFlag(int huangniuFlag) {
        this.huangniuFlag = huangniuFlag;
    }

    public int getElongOrderFlag() {
        return elongOrderFlag;
    }

    public void setElongOrderFlag(int elongOrderFlag) {
        this.elongOrderFlag = elongOrderFlag;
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

	public RecentResellInfo getRecentResellInfo() {
		return recentResellInfo;
	}

	/**
	 * Stores the reference as given. Later changes made through the caller's reference show up in
	 * this object.
	 */
	public void setRecentResellInfo(RecentResellInfo recentResellInfo) {
		this.recentResellInfo = recentResellInfo;
	}

    /**
     * Static accessor that returns the class constant 1L; it belongs to the class, not to any
     * instance's state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
