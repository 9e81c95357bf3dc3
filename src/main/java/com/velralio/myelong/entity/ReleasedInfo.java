/*
 * Carries one published post as a record with public fields: its ids, text, state, timing, place,
 * hotel stay dates, replies, map coordinates, linked order, popularity counts and images. It has
 * no behavior, so callers read and write the fields directly.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 已发帖实体类
 * 
 */
public class ReleasedInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 帖子编号
	 */
	public String postNo;
	/**
	 * 帖子卡号
	 */
	public String postCardNo;
	/**
	 * 帖子内容
	 */
    public String postContent;
	/**
	 * 0=删除24小时内重新发送，1=正常显示，2=24小时内显示，3=超过24小时要删除
	 */
	public int postState = 1;
	/**
	 * 创建时间
	 */
    public java.util.Date postCreateTime;
    /**
     * 回复个数
     */
    public int replyCount;
    /**
     * 帖子位置城市
     */
    public String postCity;
    /**
     * 帖子位置
     */
    public String postPlace;
    /**
     * 酒店编号
     */
    public String hotelNo;
    /**
     * 酒店名
     */
    public String hotelName;
    /**
     * 入住日期
     */
    public java.util.Date postArriveDate;
    /**
     * 离店日期
     */
    public java.util.Date postLeaveDate;
    /**
     * 最后回复日期
     */
    public Date lastReplyTime;

	/**
	 * 回复列表
	 */
	public List<CompanionTopic> topicList;
	/**
	 * 户外百度经度
	 */
	public java.math.BigDecimal baiduLongitude;
	/**
	 * 户外百度纬度
	 */
	public java.math.BigDecimal baiduLatitude;
	/**
	 * 用户订单编号
	 */
	public String postOrderNo;
	/**
	 * 热度
	 */
	public int heatCount;
	/**
	 * 对自己的帖子受欢迎程度
	 */
	public int interestedCount;

	/**
	 * Image entries for the post; like topicList, this is null until assigned.
	 */
	public List<CompanionImageReq> imageInfoList;

}
