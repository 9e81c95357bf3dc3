package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 提交回复
 */

public class RepliesReq extends RequestOption {

    // 回复帖子编号
    public String replyPostNo;

    // 回复持卡人编号
    public String replyCardNo;

    // 回复的内容
    public String replyContent;

    // 被回复的回复帖子编号
    public String bReplyNo;

    // 被回复的回复帖子内容
    public String bReplyPostContent;

    // 被回复持卡人编号
    public String bReplyCardNo;

    // 被回复的回复内容
    public String bReplyContent;
}
