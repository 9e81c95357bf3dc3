/*
 * Holds a list of City entries with the usual error code, message and error flag.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetCityResp implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ErrorCode;

	public String ErrorMessage;

	public boolean IsError;

	public List<City> data;

}
