/*
 * Serializable code-and-name pair; equals is not overridden, so instances compare by identity.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 业务类型
 *
 */
public class BusinessType implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String code;// 业务编码

	public String name;// 业务名称，显示用
}
