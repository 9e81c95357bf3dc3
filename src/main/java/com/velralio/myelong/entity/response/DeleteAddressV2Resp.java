/*
 * Response to deleting an address, holding only ErrorCode, IsError and ErrorMessage.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class DeleteAddressV2Resp implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 错误代码 **/
	public String ErrorCode;
	/** 是否错误 **/
	public boolean IsError;
	/** 错误描述 **/
	public String ErrorMessage;
}
