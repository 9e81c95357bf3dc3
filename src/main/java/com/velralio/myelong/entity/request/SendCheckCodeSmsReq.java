package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 发送验证短信接口
 */
public class SendCheckCodeSmsReq extends RequestOption {

    /**
     * 用户sessionId
     */
    public String AccessToken;

    /**
     * 持卡人id
     */
    public long CardNo;

    /**
     * 客户端类型
     */
    public int ClientType;

    /**
     * 接收短信验证码的手机号
     */
    public String MobileNo;

    /**
     * 密码
     */
    public String Pwd;

    /**
     * 版本
     */
    public String Version;




}
