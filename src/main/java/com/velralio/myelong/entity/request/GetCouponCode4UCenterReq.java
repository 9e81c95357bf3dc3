/*
 * Request carrying only the member's card number as a string.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCouponCode4UCenterReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    //"卡号"
    public String cardNo;
}
