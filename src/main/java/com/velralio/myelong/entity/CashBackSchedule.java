/*
 * Serializable cash-back schedule entry with an int state, an int type, and several text fields.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class CashBackSchedule implements Serializable
{
	public int State;

	public String Title;

	public String SuperSign;

	public int SuperType;

	public String SuperContent;

	public String Content;
}
