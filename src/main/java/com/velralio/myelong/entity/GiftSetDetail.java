/*
 * Serializable description of one received gift voucher: face value as text, a source channel code
 * and its description, integer category codes, the gift name and the activity name.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class GiftSetDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 领取的礼品券面值
	 */
	public String faceValue;
	/**
	 * 领取的礼品券渠道
	 */
	public int sourceType;
	/**
	 * 领取的礼品渠道描述
	 */
	public String sourceTypeDes;
	/**
	 * 分类
	 */
	public List<Integer> types;
	/**
	 * 领取的礼品券名
	 */
	public String giftName;
	/**
	 * 获得的礼品活动名
	 */
	public String activityName;
}
