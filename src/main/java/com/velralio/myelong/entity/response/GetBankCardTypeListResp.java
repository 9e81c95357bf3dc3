/*
 * Response carrying the available bank card types as BankCardTypeInfo entries, with ErrorCode,
 * IsError and ErrorMessage.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.BankCardTypeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取信用卡类型，信用卡类型类
 * 
 */

public class GetBankCardTypeListResp implements Serializable {
	/**
	 * Fixed serialization version id for this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 错误代码 **/
	public String ErrorCode;
	/** 是否错误 **/
	public boolean IsError;
	/** 错误描述 **/
	public String ErrorMessage;

	/** 可用的银行卡类型列表 **/
	public List<BankCardTypeInfo> bankCardTypeList;
}
