/*
 * Response to an address list request, holding a total count and the invoice address entries.
 */
package com.velralio.myelong.entity;

import com.velralio.framework.netmid.response.BaseResponse;

import java.util.List;

public class GetAddressListResp extends BaseResponse{
	public int TotalCount;
	public List<MyElongInvoiceAddressEntity> Addresses;
}
