/*
 * Request naming a cardholder and an address id, both as long values.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class SaveDefaultAddressV2Req extends RequestOption{
		 /*持卡人ID*/
		 public long cardNo;
		 /*地址号*/
		 public long addressId;
}
