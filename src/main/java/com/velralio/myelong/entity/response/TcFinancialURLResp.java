/*
 * Reply with an error flag, code and message and a single redirect URL, which is null until set.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 
 * 描述：有余额用户中心获取跳转url
 *
 */
public class TcFinancialURLResp implements Serializable {


    private static final long serialVersionUID = 1L;
    public String ErrorCode;
    public String ErrorMessage;
    public boolean IsError;
    public String redirectUrl;//目标url

   
}
