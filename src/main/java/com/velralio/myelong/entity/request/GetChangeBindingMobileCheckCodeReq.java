/*
 * Check code request for rebinding a mobile: card number, new mobile number and a first-send flag.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetChangeBindingMobileCheckCodeReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String cardNo;//"卡号"
    public String mobileNo;//"要绑定的新手机号码"
    public boolean isFirst;//"是否为第一次收件，1、是；0：不是"
}
