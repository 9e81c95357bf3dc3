/*
 * Holds one page of RPRecordNew entries with the current page number and total, plus the error
 * code, message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.RPRecordNew;

import java.io.Serializable;
import java.util.List;

public class GetHongBaoListResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode; // 错误码
	public String ErrorMessage; // 错误详情
	public int currentPage;

	public List<RPRecordNew> hongbaoList;
	public boolean IsError; // 是否出错
	public int total;

}
