/*
 * Request body for adding a saved postal address to one member card, sent as flat public fields
 * with operator, device, channel and password values alongside.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 添加或修改常用地址
 */
public class AddAddressReq extends RequestOption {
	public long CardNo;
	public String Name;
	public String Province;
	public String City;
	public String Address;
	public String PostCode;
	public String PhoneNo;

	public boolean DefAddress;// 默认true 默认地址
	public String OperatorName;
	public String OperatorIP;
	public String AreaCode;// 固话地区码
	public String DeviceId; // 设备ID
	public String ChannelId; // 渠道ID
	public String Pwd; // 用户密码
	public long Id;
}
