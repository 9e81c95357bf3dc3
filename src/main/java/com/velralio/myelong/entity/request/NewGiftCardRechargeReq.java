/*
 * Gift card recharge request with member card numbers, gift card number and password, account
 * password and graphic code.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class NewGiftCardRechargeReq extends RequestOption {
    public long CardNo;
    public String GiftCardPwd;
    public String Pwd;
    public String GiftCardNo;
    public String GraphCode;
    public long MemberCardNo;

}
