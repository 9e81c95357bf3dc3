/*
 * Holds two image URLs as plain strings for an upload request; both stay null until assigned.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class CompanionImageReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 上传图片DescInfo信息需要的MaxImgUrl
	 */
	public String maxImgUrl;
	/**
	 * 上传图片DescInfo信息需要的MinImgUrl
	 */
	public String minImgUrl; 
}
