/*
 * Request holding cardNo, a channel id, gid, the phone's MAC address, isCredible as a String and
 * an int creditStatus.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class TrustUrlReq extends RequestOption {
	public long cardNo;
	public String channelId;				// 渠道号
	public String gid;
	public String clientMac;				// 手机mac地址
	public String isCredible;
	public int creditStatus;
}
