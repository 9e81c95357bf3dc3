package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Asks whether the member's phone is verified. CardNo is sent as a string.
 */
public class GetMemeberVerifyStatReq extends RequestOption {
    public String CardNo;
    public String PhoneNumber;
}
