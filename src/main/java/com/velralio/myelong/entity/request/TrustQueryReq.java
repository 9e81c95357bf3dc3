/*
 * Request holding cardNo, a loginFrom string and an int channelGroupId.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class TrustQueryReq extends RequestOption {
	public long cardNo;
	public String loginFrom;
	public int channelGroupId;
}
