/*
 * Serializable bean holding a hotel name, room count and stay dates. Its annotated getters and
 * setters pin the fastjson keys to the field names in both directions.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderInvoiceRemark implements Serializable {

	private static final long serialVersionUID = 1L;

	public String hotelName;

	/**
	 * A boxed Integer, so a missing room count stays null instead of 0; unboxing it while null
	 * throws NullPointerException.
	 */
	public Integer roomNum;

	/**
	 * Dates are plain strings with no parsing and no check that check-out follows check-in.
	 */
	public String checkInDate;

	public String checkOutDate;

	public OrderInvoiceRemark() {

	}

	@JSONField(name = "hotelName")
	public String getHotelName() {
		return hotelName;
	}

	@JSONField(name = "hotelName")
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	@JSONField(name = "roomNum")
	public Integer getRoomNum() {
		return roomNum;
	}

	@JSONField(name = "roomNum")
	public void setRoomNum(Integer roomNum) {
		this.roomNum = roomNum;
	}

	@JSONField(name = "checkInDate")
	public String getCheckInDate() {
		return checkInDate;
	}
	@JSONField(name = "checkInDate")
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	@JSONField(name = "checkOutDate")
	public String getCheckOutDate() {
		return checkOutDate;
	}

	@JSONField(name = "checkOutDate")
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

}
