/*
 * A page of experience-detail records with a total count and a debug message, each exposed through
 * a getter and setter.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.ExpDetailInfoData;

import java.util.List;

public class MemberCenterDetailListResp extends BaseResponse {
	/**
	 * Only this field is declared at the top; the list and count are declared at the bottom.
	 * totalCount is a primitive and reads 0 when never set.
	 */
	private String debugMessage;

	public List<ExpDetailInfoData> getExpDetailInfos() {
		return expDetailInfos;
	}

	public void setExpDetailInfos(List<ExpDetailInfoData> expDetailInfos) {
		this.expDetailInfos = expDetailInfos;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getDebugMessage() {
		return debugMessage;
	}

	public void setDebugMessage(String debugMessage) {
		this.debugMessage = debugMessage;
	}

	private List<ExpDetailInfoData> expDetailInfos;

	private int totalCount;
}
