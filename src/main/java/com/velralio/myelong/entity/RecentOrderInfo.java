/*
 * Serializable wrapper for one entry in the recent order list. busiLine and sourceFrom tag the
 * entry, and the per-business fields (hotel, flight, international hotel, short rent, scenery
 * ticket, train, bus) carry its details, alongside creation and start times and an OrderQuestions
 * block.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.response.OrderQuestions;

import java.io.Serializable;

public class RecentOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int sourceFrom;
    public int busiLine;
    public String createOrderTime;
	public RecentHotelOrderInfo hotelOrderInfo;
	public RecentFlightOrderInfo flightOrderInfo;
    public RecentIhotelOrderInfo ihotelOrderInfo;
    public RecentOrderShortRentRespOrderInfo shortRentOrderInfo;   //短租返回数据
    public RecentSceneryTicketOrderInfo sceneryTicketOrderInfo;
    public RecentTrainOrderInfo trainOrderInfo;
    public RecentBusOrderInfo busOrderInfo;
    public String startTime;
    public OrderQuestions orderQuestions;
}
