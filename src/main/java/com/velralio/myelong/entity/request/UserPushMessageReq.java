/*
 * Request body asking for push messages for one card number, with an imgPix string.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 消息Push
 */
public class UserPushMessageReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String imgPix;
    public String cardNo;
}
