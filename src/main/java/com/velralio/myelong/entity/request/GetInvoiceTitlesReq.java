/*
 * Request body asking for the invoice titles saved under member CardNo.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetInvoiceTitlesReq extends RequestOption {
	public long CardNo;
}
