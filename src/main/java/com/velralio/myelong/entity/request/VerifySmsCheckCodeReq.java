package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 验证短信验证码接口
 */
public class VerifySmsCheckCodeReq extends RequestOption {

    /**
     * 用户sessionId
     */
    public String AccessToken;

    /**
     * 持卡人id
     */
    public long CardNo;

    /**
     * 接收短信的手机号
     */
    public String MobileNo;

    /**
     * 密码
     */
    public String Pwd;

    /**
     * 短信验证码
     */
    public String Code;

}
