/*
 * Request holding a card number string and an integer waiting-for-payment scope.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetAboutHotelOrderNumReq extends RequestOption {
    public int waiting4PayScope;
    public String cardNo;//卡号
}
