package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Asks for an SMS verify code to the member's phone.
 */
public class GetMemberVerifyCodeReq extends RequestOption {
    public long CardNo;
    public String PhoneNumber;
}
