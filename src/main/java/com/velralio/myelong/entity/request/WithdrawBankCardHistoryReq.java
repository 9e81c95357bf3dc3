/*
 * Request with the cardholder's numeric id, the cardholder's name and a flag for whether real-name
 * authentication is done.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class WithdrawBankCardHistoryReq extends RequestOption {
    /**持卡人ID*/
    public long cardNo;
     /**持卡人姓名*/
    public String name;
    /**是否实名认证*/
    public boolean authenticated;
}
