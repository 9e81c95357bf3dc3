/*
 * Request body that names one saved address, by its id, for deletion.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 删除常用地址
 */
public class DeleteAddressReq extends RequestOption {
	public long AddressId;
}
