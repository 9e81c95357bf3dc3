/*
 * Result of setting a card holder: just an error flag, code and message.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class SetCardHolderResp implements Serializable {
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;

	private static final long serialVersionUID = 1L;

}
