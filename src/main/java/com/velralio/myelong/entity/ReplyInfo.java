/*
 * A reply to a post, with the reply's own id, text, time and author plus the id, text and author
 * of what it answers. isLocalReply starts false until set.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

public class ReplyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是本地回复
	 */
	public boolean isLocalReply = false;
	/**
	 * 回复编号
	 */
	public String  replyNo;
	/**
	 * 回复帖子编号
	 */
	public String  replyPostNo;
	/**
	 * 回复内容
	 */
    public String  replyContent;
	/**
	 * 回复创建时间
	 */
    public Date	 replyCreateTime;
    /**
     * 回复者
     */
    public CompanionUserInfoVo replyUserInfo;
    /**
     * 被回复编号
     */
    public String  bReplyNo;
    /**
     * 被回复帖子内容
     */
    public String  bReplyPostContent;
    /**
     * 被回复内容
     */
    public String  bReplyContent;
    /**
     * 被回复者
     */
    public CompanionUserInfoVo bReplyUserInfo;
}
