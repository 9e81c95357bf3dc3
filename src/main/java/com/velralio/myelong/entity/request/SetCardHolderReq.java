/*
 * Request pairing a cardholder id with a customer id, both as long values.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class SetCardHolderReq extends RequestOption{
	 /*持卡人ID*/
	 public long cardNo;
	 /*客户ID*/
	 public long customerId;

}
