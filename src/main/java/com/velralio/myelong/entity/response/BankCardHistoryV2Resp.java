/*
 * Response wrapping a list of BankCardHistoryV2 entries with ErrorCode, ErrorMessage and the
 * IsError flag.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class BankCardHistoryV2Resp implements Serializable{
	private static final long serialVersionUID = 1L;
	/**返回码 **/
	public String ErrorCode;
	/**错误信息 **/
	public String ErrorMessage;
	/**是否有错误 **/
	public boolean IsError;
	/** 获取银行卡历史集合 **/
	public List<BankCardHistoryV2> bankCardHisList;
}
