/*
 * Serializable topic record with a long id, an int type, and text and image-URL strings; the
 * numbers default to 0 and the strings to null.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class CompanionTopic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 话题ID
	 */
	public long id;
	/**
	 * 话题内容
	 */
	public String content;
	/**
	 * 话题详情
	 */
	public String explain;
	/**
	 * 话题类型
	 */
	public int type;
	/**
	 * 头像Url
	 */
	public String faceUrl;
	/**
	 * 背景图
	 */
	public String bgUrl;
	/**
	 * 简述
	 */
	public String synopsis;
}
