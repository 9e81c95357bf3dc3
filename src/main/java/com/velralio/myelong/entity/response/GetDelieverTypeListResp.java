/*
 * Carries delivery options: a list of DelieverTypeInfo entries and a default type code, together
 * with the error code, message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.DelieverTypeInfo;

import java.io.Serializable;
import java.util.List;

// 获取配送方式列表API
public class GetDelieverTypeListResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode; // 错误码
	public String ErrorMessage; // 错误详情
	public boolean IsError; // 是否出错
	public List<DelieverTypeInfo> delieverTypeInfos; // 配送方式列表
	public int defaultDelieverType; // 默认配送方式，0：不存在任何配送方式；1：快递；2：到店

}
