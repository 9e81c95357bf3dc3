/*
 * Request body for a credit-card verification. It is sent with the member cardNo, the bank card
 * number, and the stored card's history id and type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 信用卡三要素验证
 */
public class VerifyCreditCardForNewReq extends RequestOption {

	/**验证类型（8-添加信用卡，用于添加信用卡时的三要素验证）**/
	public int bizType;
	/**客户端类型**/
	public int channelType;
	/**语言**/
	public int language;
	public String cardNo;
	/**银行卡号**/
	public String bankcardNo;
	public int CardHistoryType;

	/**信用卡唯一号**/
	public long CardHistoryId;

}
