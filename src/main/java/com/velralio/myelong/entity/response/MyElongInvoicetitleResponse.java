/*
 * Response holding a member's saved invoice titles in invoiceTitles, alongside the IsError flag,
 * code and message that report a failed call.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的艺龙--> 常用发票抬头
 */
public class MyElongInvoicetitleResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	// 常用发票抬头数据列表
	public List<MyElongInvoiceTitleEntity> invoiceTitles;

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
}
