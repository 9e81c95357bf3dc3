/*
 * Serializable pair of a creation time string and a description.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class WithdrawDetail implements Serializable {
	public String  createTime;
	public String desc;
}
