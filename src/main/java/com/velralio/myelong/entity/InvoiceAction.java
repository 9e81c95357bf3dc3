package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * No serialVersionUID, so any field change breaks reading older serialized copies.
 */
public class InvoiceAction implements Serializable {
	public String actionName; // 文字 开发票 去邮寄 微信捡卡 亿龙礼品卡
	public int actionId; // 动作id id为2支持邮寄，6代表微信领卡相关的一个链接操作，7亿龙礼品卡
}
