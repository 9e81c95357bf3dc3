/*
 * One page of point-detail records, with paging counts, an error flag, code and message, and debug
 * text.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.others.PointDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 功能：获取积分明细列表,包含充值
 *
 */
public class PointDetailListResp implements Serializable{

	private static final long serialVersionUID = 1L;
	public List<PointDetail> pointDetailList;
	/**
	 * The paging counts are primitives and read 0 when never set.
	 */
	public int totalPage;
	public int pageSize;
	public int totalCount;
	public boolean IsError;
	public String ErrorMessage;
	public String ErrorCode;
	public String debugMessage;
}
