/*
 * Request carrying one code string for the province and city lookup.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetProvinceCityOfBankCardReq extends RequestOption {

	public String code;

}
