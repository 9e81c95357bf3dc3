/*
 * Paged bonus record request identifying the member by card number, access token, password, phone
 * or email.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetBonusRecordsReq extends RequestOption {
    private static final long serialVersionUID = 1L;
	public long CardNo;
	public String AccessToken;
	public String Pwd;
	public String phoneNo;
    public String email;
    public int PageIndex;
    public int PageSize;
}
