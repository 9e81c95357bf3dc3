/*
 * Serializable stay window for one city, with mutable Date values held by reference; nothing
 * checks that arrival precedes departure.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

public class CityTravelDate implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 城市三字码
	 */
	public String city;
	/**
	 * 到达时间
	 */
	public Date arriveDate;
	/**
	 * 离去时间
	 */
	public Date leaveDate;
}
