/*
 * Request body that sets the text of title titleId to value and can also make it the default.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class UpdateInvoiceTitleReq extends RequestOption{
	public long CardNo;
	public String titleId;
	public String value;
	public boolean defTitle;//默认true设置为默认抬头
}
