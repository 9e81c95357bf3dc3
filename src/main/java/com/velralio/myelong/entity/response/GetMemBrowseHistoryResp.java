/*
 * Holds one page of BrowseHistory entries, a next-page flag and a flag for showing the original
 * price, plus the error code, message and flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.others.BrowseHistory;

import java.io.Serializable;
import java.util.List;

public class GetMemBrowseHistoryResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;
	public boolean isNext; // 是否有下一页
	public List<BrowseHistory> browseHistorys;
	public boolean isShowSubCouponPrice; // 是否显示原价
}
