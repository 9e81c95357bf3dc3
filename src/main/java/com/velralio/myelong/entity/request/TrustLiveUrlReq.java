/*
 * Request holding a numeric cardNo and a channel id string.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class TrustLiveUrlReq extends RequestOption {
	public long cardNo;
	public String channelId;				// 渠道号
}
