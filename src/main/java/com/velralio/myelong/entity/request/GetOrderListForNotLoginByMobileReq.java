/*
 * Paged order query for users not logged in, keyed by mobile number and check code, with a query
 * flag and device id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.RecentOrderQueryFlag;

public class GetOrderListForNotLoginByMobileReq extends RequestOption {
    public String mobile;//手机号码
    public String token;//校验码
    public int pageNo;
    public int pageSize;
    public RecentOrderQueryFlag queryFlag;
    public String deviceId;
}
