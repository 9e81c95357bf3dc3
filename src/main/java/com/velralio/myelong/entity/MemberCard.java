/*
 * Serializable record of one member card: its type, icon address, description and link.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class MemberCard implements Serializable {

	private static final long serialVersionUID = 1L;

	// 会员卡类型
	public int type;

	// 会员卡 icon
	public String img;

	// 会员卡描述
	public String desc;

	// 会员卡链接
	public String url;

}
