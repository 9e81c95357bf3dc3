/*
 * Serializable pair of string identifiers: the target grade id and a transaction id.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class GiftSet implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 新等级对应id
	 */
	public String toGradeId;
	/**
	 * 交易id
	 */
	public String transId;
}
