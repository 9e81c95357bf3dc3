/*
 * Plain holder of one room's adult count, child count and child ages.
 */
package com.velralio.myelong.entity.request;

public class IHotelRoomPerson {
	public int adultNum; // 成人数
	public int childNum; // 儿童数
	public String childAges = ""; // 儿童年龄 2_3
}
