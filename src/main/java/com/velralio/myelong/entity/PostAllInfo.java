/*
 * Serializable post with its poster, release info and replies, plus three layout flags that all
 * start false.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class PostAllInfo implements Serializable {

	public boolean interested;
	public CompanionUserInfoVo postUserInfo;
	public ReleasedInfo releasedInfo;
	public List<ReplyInfo> replyInfoList;
	public boolean isMeasured=false;//是否测量过
	public boolean isMoreThanMaxLines=false;//是否超过最大行数
	public boolean isExpanded=false;//是否展开

}
