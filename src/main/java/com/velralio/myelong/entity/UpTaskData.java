/*
 * Describes one upgrade task with three strings: its text, how far it is done, and what it needs
 * to be complete. Each field has a plain getter and setter with no checks and starts null.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 升级任务
 */
public class UpTaskData implements Serializable {

	// 升级任务文案
	private String taskDescription;

	// 任务完成情况
	private String taskFinishStr;
	// 任务完成需要达到的标准
	private String taskNeedStr;

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public String getTaskFinishStr() {
		return taskFinishStr;
	}

	public void setTaskFinishStr(String taskFinishStr) {
		this.taskFinishStr = taskFinishStr;
	}

	public String getTaskNeedStr() {
		return taskNeedStr;
	}

	public void setTaskNeedStr(String taskNeedStr) {
		this.taskNeedStr = taskNeedStr;
	}

}
