package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 流程列表
 * 
 */
public class Flow implements Serializable {

	/**流程节点**/
	public int node;
	
	/**流程名称(客户端列表显示的内容)**/
	public String nodeName;
}
