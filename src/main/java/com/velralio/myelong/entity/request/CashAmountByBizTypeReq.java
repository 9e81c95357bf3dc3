/*
 * Cash-amount request with public fields: access token, two card numbers, password, order price as
 * a string, and business type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class CashAmountByBizTypeReq extends RequestOption {
    public String AccessToken;
    public long CardNo;//当前用户卡号 或者待支付订单CardNo
    public long MemberCardNo;//登录用户卡号
    public String Pwd;//密码
    public String orderPrice;// 待支付价格
    public int BizType; //业务类型
}
