/*
 * Serializable result counter in which queryType says which query the total belongs to; both
 * default to 0.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 微信邀请/参加查询
 */
public class CompanionQueryResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 查询的微信类型
	 */
	public int queryType;
	/**
	 * 查询结果数
	 */
	public int total;
}
