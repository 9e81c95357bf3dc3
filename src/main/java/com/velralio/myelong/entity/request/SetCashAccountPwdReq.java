package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 设置现金账户支付密码接口
 */
public class SetCashAccountPwdReq extends RequestOption {

    /**
     * 用户sessionId
     */
    public String AccessToken;

    /**
     * 持卡人id
     */
    public long CardNo;

    /**
     * 渠道
     */
    public String ChannelId;

    /**
     * 密码
     */
    public String Pwd;

    /**
     * 新密码
     */
    public String NewPwd;

    /**
     * 设置类型
     */
    public int SetType;


}
