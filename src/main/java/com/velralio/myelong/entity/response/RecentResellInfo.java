/*
 * Public fields saying whether a resale order exists, with its status text, id and color.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 
 * 功能：酒店重开订单信息
 *
 */
public class RecentResellInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean existResaleOrder ;
	public String status;
	public int statusId;
	public String color;
}
