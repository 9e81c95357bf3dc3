/*
 * Response to deleting a student record, holding only ErrorCode, ErrorMessage and IsError.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class DeleteStudentResp implements Serializable {
	private static final long serialVersionUID = 1L;
	/**返回码 **/
	public String ErrorCode;
	/**错误信息 **/
	public String ErrorMessage;
	/**是否有错误 **/
	public boolean IsError;
	
	
}
