/*
 * Result of asking whether the account is bound to ZHYWT: isHaveBind gives the answer, and IsError
 * with its code and message reports failures.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 查询是否绑定ZHYWT的返回结果
 */
public class QueryBindZHYWTResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否已经绑定
     */
    public boolean isHaveBind;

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
