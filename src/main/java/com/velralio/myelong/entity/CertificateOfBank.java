/*
 * Serializable certificate type; the id is a boxed Integer, so it reads null rather than 0 when
 * unset.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 证件类型
 */
public class CertificateOfBank implements Serializable{
	private static final long serialVersionUID = 1L;

	public Integer certificateTypeId;// 证件 类型

	public String certificateTypeName;// 证件名称

}
