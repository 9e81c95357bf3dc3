/*
 * Request body that deletes saved traveller CustomerId from member CardNo, sending the user
 * password with it.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 删除常用旅客请求类
 * 
 */
public class DeleteCommonTravellerRequest extends RequestOption {

	private static final long serialVersionUID = 1L;
	public long CustomerId;
	public long CardNo;
	public String Pwd;

}
