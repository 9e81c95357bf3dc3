/*
 * Serializable hotel order action: an id, a display name, and the old and new ordering positions.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RecentHotelOrderStatusAction implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ActionId;

	public int Position;

	//新增Position排序
	public int NewPosition;

	public String ActionName;
}
