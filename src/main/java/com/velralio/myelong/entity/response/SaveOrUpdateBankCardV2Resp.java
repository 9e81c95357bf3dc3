/*
 * Result of saving or updating a credit card; IsError reports a failed call, while isSuccess
 * reports the outcome of the save itself.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class SaveOrUpdateBankCardV2Resp implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 请求接口是否有错误发生，true代表有错误发生，false代表没错误发生
	 */
	public boolean IsError;

	/**
	 * 错误代码
	 */
	public String ErrorCode;

	/**
	 * 错误信息，国际化后的错误信息
	 */
	public String ErrorMessage;

	/**
	 * 信用卡增加或修改后的结果，true：成功，false：失败
	 */
	public boolean isSuccess;
}
