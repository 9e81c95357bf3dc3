/*
 * Serializable mail-delivery record: a mail type code, a mail number, hint text, the tracking
 * steps, and a flag for whether the entry is expanded.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 物流邮寄信息
 *
 */
public class GetLogisticsMail implements Serializable {
	
	/**
	 * 配送类型（3：快递  4：平邮）
	 */
	public String mailType;
	public String mailNo;
	public String hint;
	public List<GetLogisticsInfoOfMail> logisticsList;
	
	/**是否展开该条物流**/
	public boolean isExpanded;
	
}
