/*
 * Serializable compensation status: an int code whose values the field comment lists, plus a
 * display string describing that status.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class IndemnityHandleStatus implements Serializable{
	private static final long serialVersionUID = 1L;
	
	// 赔付状态 0:待受理；1:审核成功待赔付；2:已赔付；3:待完善申请，可修改并提交；4:待审核；5:审核不通过；6:过期作废；7:用户退赔撤销
	public int status;
	// 赔付状态描述 信息 字符串
	public String handleStatus;
}
