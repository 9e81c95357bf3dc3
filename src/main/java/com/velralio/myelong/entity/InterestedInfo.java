package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Pairs a member's like state with the companion-travel post it refers to.
 */
public class InterestedInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean state; // 点赞状态 false或true 点过赞返回true 没点过赞返回false
	public Date createTime; // 点赞时间 状态为true时此字段为点赞时间 为false时为取消点赞的时间
	public String cardNo; // 会员号
	public ReleasedInfo releasedInfo; // 结伴旅游信息
}
