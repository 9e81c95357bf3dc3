/*
 * Request body holding a card number string and an integer flag for a bonus eligibility check.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class CheckEligibleForBonusReq extends RequestOption{
	public String cardNo;
	public int flag;
}
