/*
 * Serializable holder of a real-name certification result. It holds the error fields, the card
 * number, name, ID number, request and auth dates, an int status and a description, each behind a
 * getter and setter. toString joins most of them into one line of text.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.Date;

public class CertificationInfoResp implements Serializable {

	private boolean IsError;
	private String ErrorMessage;
	private String ErrorCode;
	private String debugMessage;
	private String CardNo;
	private String Name;
	private String IdNumber;
	private Date ReqDate;
	private Date AuthDate;
	private int AuthStatus;
	private String AuthDesc;

	public String getAuthDesc() {
		return AuthDesc;
	}

	public void setAuthDesc(String authDesc) {
		AuthDesc = authDesc;
	}

	/**
	 * The bean accessors are named isError and setError, so they expose this field as the property
	 * error, not IsError.
	 */
	public boolean isError() {
		return IsError;
	}

	public void setError(boolean error) {
		IsError = error;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	public void setDebugMessage(String debugMessage) {
		this.debugMessage = debugMessage;
	}

	public String getCardNo() {
		return CardNo;
	}

	/**
	 * CardNo is held as a String here, unlike the long card numbers in most of the request
	 * classes.
	 */
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIdNumber() {
		return IdNumber;
	}

	public void setIdNumber(String idNumber) {
		IdNumber = idNumber;
	}

	/**
	 * Returns the stored Date object itself, so changing it also changes this response.
	 */
	public Date getReqDate() {
		return ReqDate;
	}

	public void setReqDate(Date reqDate) {
		ReqDate = reqDate;
	}

	public Date getAuthDate() {
		return AuthDate;
	}

	public void setAuthDate(Date authDate) {
		AuthDate = authDate;
	}

	public int getAuthStatus() {
		return AuthStatus;
	}

	public void setAuthStatus(int authStatus) {
		AuthStatus = authStatus;
	}

	@Override
	public String toString() {
		// Concatenates the fields from IsError through AuthStatus in declaration order; a null
		// String prints as 'null'.
		return "CertificationInfoResp{" + "IsError=" + IsError + ", ErrorMessage='" + ErrorMessage + '\''
				+ ", ErrorCode='" + ErrorCode + '\'' + ", debugMessage='" + debugMessage + '\'' + ", CardNo='" + CardNo
				+ '\'' + ", Name='" + Name + '\'' + ", IdNumber='" + IdNumber + '\'' + ", ReqDate=" + ReqDate
				+ ", AuthDate=" + AuthDate + ", AuthStatus=" + AuthStatus + '}';
	}
}
