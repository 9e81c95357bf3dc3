/*
 * Only an error flag, code and message come back; no address data is returned.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 
 * 功能：修改住宿信息和依地址信息，不是保存哦
 *
 */
public class SaveDefaultAddressV2Resp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;
}
