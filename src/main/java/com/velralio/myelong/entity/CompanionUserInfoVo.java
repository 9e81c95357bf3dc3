/*
 * Plain user-profile value object with public fields. sex and memberLevel are int codes that
 * default to 0, and registerTime is a mutable Date held by reference.
 */
package com.velralio.myelong.entity;

import java.util.Date;

public class CompanionUserInfoVo {
	private static final long serialVersionUID = 1L;
		/**
	     * 用户名
	     */
	    public String name;
	
	    /**
	     * 用户昵称
	     */
	    public String nickName;
	
	    /**
	     * 性别
	     */
	    public int sex;
	
	    /**
	     * 会员级别
	     */
	    public int memberLevel;
	
	    /**
	     * 图像地址
	     */
	    public String faceUrl;
	
	    /**
	     * 注册时间
	     */
	    public Date registerTime;
	
	    /**
	     * 卡号
	     */
	    public String cardNo;
}
