/*
 * Response with ErrorCode, ErrorMessage, the IsError flag and a list of ResourceContent entries.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.ResourceContent;

import java.io.Serializable;
import java.util.List;

/**
 * 获取文件列表
 */
public class ContentResourceResponse implements Serializable {
	/**
	 * Fixed serialization version id for this class.
	 */
	private static final long serialVersionUID = 1L;
	/**返回码 **/
	public String ErrorCode;
	/**错误信息 **/
	public String ErrorMessage;
	/**是否有错误 **/
	public boolean IsError;
	/**文件集合 **/
	public List<ResourceContent> contentList;
}
