/*
 * Serializable record of one flight leg within a recent flight order: departure and arrival dates,
 * times, cities and airports in Chinese and English forms, airline names, aircraft type and flight
 * number.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RecentFlightJourneyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String tripType;
	// 城市三字代码
	public String departCityNameEn;

	//出发到达节点
	public String departDate;
	/**
	 * Date and time are kept as separate strings, the same way arriveDate and arriveTime are.
	 */
	public String departTime;
	//出发城市名
	public String departCityNameCn;

	//机场
	public String departAirportNameEn;

	//到达时间
	public String arriveTime;

	//到达日期
	public String arriveDate;
	//到达城市名
	public String arriveCityNameCn;

	//到达机场
	public String arriveAirportNameEn;

	//到达城市
	public String arriveCityNameEn;

	//航司
	public String airlineNameCn;

	//机型
	public String craftType;

	public String airlineShortName;

	//出发机场
	public String departAirportNameCn;

	//到达机场
	public String arriveAirportNameCn;

	//航司
	public String airlineNameEn;

	public String flightNo;
}
