/*
 * Carries logistics results as a list of GetLogisticsMail entries together with the error code,
 * message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.GetLogisticsMail;

import java.io.Serializable;
import java.util.List;

public class GetLogisticsInfoResp implements Serializable {// 获取物流信息API

	private static final long serialVersionUID = 1L;

	public String ErrorCode;

	public String ErrorMessage;

	public boolean IsError;

	public List<GetLogisticsMail> mailList;

}
