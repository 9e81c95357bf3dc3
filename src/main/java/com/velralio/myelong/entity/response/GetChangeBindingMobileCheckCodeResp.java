/*
 * Result of requesting a check code for changing the bound mobile number; success shows as IsError
 * false, and debugMessage adds detail when it fails.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class GetChangeBindingMobileCheckCodeResp implements Serializable {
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
	 * 错误调试信息，当接口有错误的时候，提供错误信息详细描述。此字段中包含的信息并不国际化处理。
	 */
	public String debugMessage;
}
