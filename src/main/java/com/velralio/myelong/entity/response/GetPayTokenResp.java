/*
 * Holds payment-token data (notify URL, trade number, a double amount, business type and an
 * invalid-order flag) with the error fields.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class GetPayTokenResp implements Serializable {

	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;

	public String notifyUrl;
	public boolean isInvalidOrder;
	public int businessType;
	public double payAmount;
	public String tradeNo;
}
