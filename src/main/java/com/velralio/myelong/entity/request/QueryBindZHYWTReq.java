/*
 * Request carrying only the member's card number as a string.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class QueryBindZHYWTReq extends RequestOption {
    public String cardNo;//卡号
}
