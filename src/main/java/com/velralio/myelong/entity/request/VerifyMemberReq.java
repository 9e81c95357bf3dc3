package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Verifies the member's phone with the SMS code sent to it.
 */
public class VerifyMemberReq extends RequestOption {
    public long CardNo;
    public String PhoneNumber;
    public String VerifyCode;
}
