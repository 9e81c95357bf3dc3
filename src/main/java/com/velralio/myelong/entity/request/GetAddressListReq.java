/*
 * Request body for one page of a member's saved addresses, sent with password, device id and
 * channel id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 获取常用地址请求
 */
public class GetAddressListReq extends RequestOption {
	public long CardNo;
	public String Pwd; // 用户密码
	public String DeviceId; // 设备ID
	public String ChannelId; // 渠道ID
	public int PageIndex;
	public int PageSize;
}
