/*
 * Request holding a numeric card number and a module string.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class TcFinancialReq extends RequestOption {
    /*卡号*/
    public long cardNo;
    /*模块*/
    public String module;
}
