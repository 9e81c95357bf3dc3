/*
 * Recharge verification code request: card number, access token, password and device id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetRechargeVCodeReq extends RequestOption {
    public long CardNo;
    public String AccessToken;//辨别陌生人
    public String Pwd;//辨别陌生人
    public String DeviceId;
}
