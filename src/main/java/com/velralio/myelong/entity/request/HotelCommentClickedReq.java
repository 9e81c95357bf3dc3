/*
 * Request recording a hotel comment click by order id, card number and business type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class HotelCommentClickedReq extends RequestOption {
    public String orderId; // 订单ID
    public String cardNo; // 卡号
    public String businessType; //业务类型，1-国内酒店；2-国际酒店
}
