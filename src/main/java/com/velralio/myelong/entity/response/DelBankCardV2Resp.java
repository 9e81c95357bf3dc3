/*
 * Response to deleting a bank card, holding an error code, the IsError flag, an error message and
 * a success boolean.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class DelBankCardV2Resp implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 错误代码 **/
	public String ErrorCode;
	/** 是否错误 **/
	public boolean IsError;
	/** 错误描述 **/
	public String ErrorMessage;
	/** 删除成功或失败 **/
	public boolean success;
}
