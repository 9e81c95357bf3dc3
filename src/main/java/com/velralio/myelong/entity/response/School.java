/*
 * Three public strings named chineseName, stationTelecode and simplePin, with no logic.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class School implements Serializable {

	private static final long serialVersionUID = 1L;
	public String chineseName;
	public String stationTelecode;
	public String simplePin;
}
