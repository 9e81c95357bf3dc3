package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 聊天用户信息
 * 
 */
public class UserInfoForEChat implements Serializable {
    /**
     * 用户卡号
     */
	public String cardNo;
    /**
     * 用户头像
     */
	public String icon;
    /**
     * 用户昵称
     */
	public String nickName;
    /**
     * 性别，0=男，1=女
     */
	public String sex;
}
