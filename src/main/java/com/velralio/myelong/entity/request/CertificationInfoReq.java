/*
 * Request holding one private card number string, reached only through its getter and setter.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class CertificationInfoReq extends RequestOption {
    private String CardNo;     // "网站或手机终端用户登录后的卡号"

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }
}
