/*
 * Response to editing the profile, holding an error flag, a message, debug text, an error code and
 * a SessionToken returned by the server.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 
 * <p/>
 * description :修改个人资料返回信息
 */
public class EditProfileResp implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 是否有错误 **/
	public boolean IsError;
	/** 错误信息 **/
	public String ErrorMessage;
	/** 调试信息 **/
	public String debugMessage;
	/** 错误代码 **/
	public String ErrorCode;
	/** 返回的SessionToken **/
	public String SessionToken;
}
