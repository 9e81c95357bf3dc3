/*
 * Response type that adds a recharge success flag and a grade id string, with plain accessors, to
 * the fields inherited from BaseResponse.
 */
package com.velralio.myelong.entity;

import com.velralio.framework.netmid.response.BaseResponse;

public class MemberUpResp extends BaseResponse {

	private boolean rechargeSuccess;
	
	private String gradeId;
	
	public boolean isRechargeSuccess() {
		return rechargeSuccess;
	}

	public void setRechargeSuccess(boolean rechargeSuccess) {
		this.rechargeSuccess = rechargeSuccess;
	}
	
	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
}
