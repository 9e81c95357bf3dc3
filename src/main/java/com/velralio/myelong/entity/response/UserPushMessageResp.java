/*
 * Response carrying UserPushMessage entries in userPushMessageList, with IsError, code and message
 * describing a failed request.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.UserPushMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 消息Push响应参数
 */
public class UserPushMessageResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<UserPushMessage> userPushMessageList;

    /**
     * 请求接口是否有错误发生，true代表有错误发生，false代表没错误发生
     */
    public boolean IsError;

    /**
     * 错误代码
     */
    public String ErrorCode;

    /**
     * 错误信息，国际化后的错误信息
     */
    public String ErrorMessage;
}
