/*
 * Request body marking saved entry id as the default for member CardNo within one region type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class SetDefaultGuestHistoryReq extends RequestOption{
	public long CardNo;
	public int type; //1:国内；2：国际；3：港澳；4：台湾
	public long id;

}
