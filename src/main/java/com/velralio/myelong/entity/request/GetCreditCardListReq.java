/*
 * Request body for one page of a member's credit cards; for example, CardHistoryType 2 asks for
 * all cards.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCreditCardListReq extends RequestOption {
	public long CardNo;
	public String Pwd; // 用户密码
	public int CardHistoryType;// 0 历史信用卡，1 活跃信用卡，2 全部信用卡
	public int PageIndex;
	public int PageSize;
	public String AccessToken;
}
