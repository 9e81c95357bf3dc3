/*
 * Card-type list response filled by fastjson through the annotated setters. IsError starts false
 * and ErrorMessage starts empty until the payload sets them.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.others.BankCardType;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡类型列表
 */
public class BankCardTypeResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	public boolean IsError = false;

	public String ErrorMessage = "";

	public List<BankCardType> CreditCardTypeList;

	@JSONField(name = "IsError")
	public void setIsError(boolean isError)
	{
		IsError = isError;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage)
	{
		ErrorMessage = errorMessage;
	}

	/**
	 * The annotation, not the method name, binds this setter to CreditCardTypeList; the list stays
	 * null if that key is absent.
	 */
	@JSONField(name = "CreditCardTypeList")
	public void setCreditCards(List<BankCardType> list)
	{
		CreditCardTypeList = list;
	}

}
