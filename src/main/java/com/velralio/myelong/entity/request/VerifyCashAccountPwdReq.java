/*
 * Request for checking the cash account payment password. It holds the password, card number,
 * channel, session token, business type and order id in private fields that are reached only
 * through the getter and setter pairs below.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 验证现金账户支付密码接口
 */
public class VerifyCashAccountPwdReq extends RequestOption {

    /**
     * 支付密码
     */
    private String Pwd;

    /**
     * 登录的cardNo
     */
    private long CardNo;

    /**
     * 渠道
     */
    private String ChannelId;

    /**
     * sessionId
     */
    private String AccessToken;

    /**
     * 业务类型
     */
    private String bizType;

    /**
     * 订单号
     */
    private String orderId;

    public String getPwd() {
        return Pwd;
    }

    /**
     * The parameter is lowercase pwd, so the bare Pwd here is the field; renaming the parameter to
     * Pwd would make this assignment change nothing.
     */
    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public long getCardNo() {
        return CardNo;
    }

    public void setCardNo(long cardNo) {
        CardNo = cardNo;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getBizType() {
        return bizType;
    }

    /**
     * Here the field and the parameter share the name bizType, so this. is needed to reach the
     * field.
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
