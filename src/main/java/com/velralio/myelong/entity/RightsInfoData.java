/*
 * Holds one home page benefit as three strings, an explanation, an icon and a name. Each is read
 * and written through its own getter and setter with no checks, and all start null.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 首页权益信息
 */
public class RightsInfoData implements Serializable {

	// 权益说明
	private String rightsExplainStr;
	// 新权益图标
	private String rightsIcon;
	// 权益名称
	private String rightsName;

	public String getRightsExplainStr() {
		return rightsExplainStr;
	}

	public void setRightsExplainStr(String rightsExplainStr) {
		this.rightsExplainStr = rightsExplainStr;
	}

	public String getRightsIcon() {
		return rightsIcon;
	}

	public void setRightsIcon(String rightsIcon) {
		this.rightsIcon = rightsIcon;
	}

	public String getRightsName() {
		return rightsName;
	}

	public void setRightsName(String rightsName) {
		this.rightsName = rightsName;
	}

}
