/*
 * Holds a list of School entries with the error code, message and flag, shaped like the city
 * response.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetSchoolResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;

	public String ErrorMessage;

	public boolean IsError;

	public List<School> data;

}
