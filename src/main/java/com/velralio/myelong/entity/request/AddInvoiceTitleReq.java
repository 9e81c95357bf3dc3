/*
 * Request body for adding an invoice title, whose text is in value, to a member card.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class AddInvoiceTitleReq extends RequestOption{
	public long CardNo;
	public String value;
	public String titleId;
}
