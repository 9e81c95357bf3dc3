/*
 * Paged request for a member's comments by card number, page number, page size and comment type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetUserCommentReq extends RequestOption {
	private static final long serialVersionUID = 1L;
// "卡号"
public long CardNo;
// "分页索引"
public int PageNumber;
// "每页记录数"
public int PageSize;
// "点评类型"
public int CommentType;
}
