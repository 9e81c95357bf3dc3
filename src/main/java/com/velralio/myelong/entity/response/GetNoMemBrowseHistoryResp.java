/*
 * Serializable response holding a list of browse-history entries, a display flag, and error code,
 * flag and message fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.others.BrowseHistory;

import java.io.Serializable;
import java.util.List;

public class GetNoMemBrowseHistoryResp implements Serializable {


	private static final long serialVersionUID = 1L;

	public List<BrowseHistory> noMembrowseHistorys;
	
	public boolean isShowSubCouponPrice;
	
	public String ErrorCode;

	public boolean IsError;
	public String ErrorMessage;

}
