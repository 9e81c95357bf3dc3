/*
 * Request body that removes invoice title titleId from member CardNo.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class DeleteInvoiceTitleReq extends RequestOption{
	public long CardNo;
	public String titleId;
}
