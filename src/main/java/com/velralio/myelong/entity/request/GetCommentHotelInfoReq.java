/*
 * Paged request identifying the member by card number, access token and password.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCommentHotelInfoReq extends RequestOption {
	private static final long serialVersionUID = 1L;
	public long CardNo;
	public String AccessToken;
	public String Pwd;
	public int PageIndex;
	public int PageSize;
}
