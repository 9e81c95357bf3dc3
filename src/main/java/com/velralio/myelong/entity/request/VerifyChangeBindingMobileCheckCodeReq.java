/*
 * Request carrying a cardholder id and the SMS check code sent when the bound mobile number is
 * changed, both as Strings.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 校验更换绑定手机号获取到的验证码
 */
public class VerifyChangeBindingMobileCheckCodeReq extends RequestOption {
    private static final long serialVersionUID = 1L;

    /**
     * 持卡人ID
     */
    public String cardNo;

    /**
     * 验证码
     */
    public String checkcode;

}
