/*
 * Request holding a card number and access token for usable credits.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetUseableCreditsReq extends RequestOption {

    //卡号
    public long cardNo;

    public String accessToken;
}
