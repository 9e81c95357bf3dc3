package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 物流信息-子元素
 * @see com.velralio.myelong.entity.GetLogisticsMail
 * 
 */
public class GetLogisticsInfoOfMail implements Serializable {

	/**
	 * action holds its codes as strings, so compare with "0" to "3" as text, not numbers.
	 */
	private static final long serialVersionUID = 1L;

	// 时间(2001-01-01 18:00:00)
	public Date operDate;

	// 城市
	public String operCity;

	// 描述
	public String desc;

	// 动作(0揽收 1发出 2抵达 3投递)
	public String action;
}
