/*
 * Holds a list of Province entries, whose type comes from the request package, with the error
 * code, message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.request.Province;

import java.io.Serializable;
import java.util.List;

public class GetProvinceResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;

	public String ErrorMessage;

	public boolean IsError;

	public List<Province> data;

}
