/*
 * Serializable pair of an action list and a tip string with plain accessors. Actions is null until
 * set while Tip starts empty, and the setter stores the given list reference.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.util.List;

public class NewOrderStatusActionsListEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<NewOrderStatusActionEntity> Actions;
	
	private String Tip = "";

	public List<NewOrderStatusActionEntity> getActions() {
		return Actions;
	}

	public void setActions(List<NewOrderStatusActionEntity> actions) {
		Actions = actions;
	}

	public String getTip() {
		return Tip;
	}

	public void setTip(String tip) {
		Tip = tip;
	}

}
