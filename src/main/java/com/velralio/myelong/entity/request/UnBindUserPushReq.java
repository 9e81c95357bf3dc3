/*
 * Request body that unbinds a device's push id from a user, with the client type and app type
 * codes held as bytes.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class UnBindUserPushReq extends RequestOption {
	public String UserId; //用户id
	public byte ClientType; //1、IOS;2、Android;3、WindowsPhone;
	public byte AppType; //1、艺龙旅行;
	public String PushId; //推送id
	public String DeviceId; //设备id
}
