/*
 * Reply with a list of invoice titles and a total count, which reads 0 when never set.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.QueryInvoiceTitleV2;

import java.util.List;

public class QueryInvoiceTitleV2Resp extends BaseResponse {

	
	public List<QueryInvoiceTitleV2> list;
	/**
	 * rowCount
	 */
	public int totalCount;
	
}
