/*
 * Carries only an error flag, code and message; success is read from IsError, which is false when
 * never set.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 
 * 功能：新增和修改依地址，注意：API接口实际上既是新增和修改依地址的接口，也是修改住宿信息和依地址信息，并非仅仅是保存（必须要携带QueryId）
 *
 */
public class SaveOrUpdateAddressV2Resp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public boolean IsError;
}
