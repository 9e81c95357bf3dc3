/*
 * Carries one push message for the message box as public fields. The message box adapter sets
 * status to 1 when a row is tapped and treats any msgType other than 0 or 1 the same as 1.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class UserPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 图片地址
     */
    public String imgUrl;

    /**
     * 跳转内容描述（ url ）跳转地址
     */
    public String messageUrl;

    /**
     * 消息唯一标示
     */
    public String messageId;

    /**
     * 0:普通消息和消息数，1:状态为已读
     */
    public int status;

    /**
     * 0:订单更新消息，1:活动消息
     */
    public int msgType;
    
    /**
     * The message box adapter never reads this field.
     */
    public int msgOrigin;

    /**
     * 消息时间
     */
    public String messagePushTime;

}
