/*
 * Recent order query identifying the user by phone, email, device id or card number, filtered by
 * order type and order date range, paged, with a query flag.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.RecentOrderQueryFlag;

import java.util.Date;

public class GetRecentOrdersReq extends RequestOption {

    private static final long serialVersionUID = 1L;

    public String phoneNo;

    public String email;

    public String deviceId;

    public long CardNo;

    public int orderType;//订单类型 2香港机票 3 国内机票 5火车票 6 国内酒店 16国际酒店

    public Date startTime;//下单时间开始

    public Date endTime;//下单时间结束

    public int pageNo;//第几页

    public int pageSize;//每页显示的条数/最大值为10

    public RecentOrderQueryFlag queryFlag;
}
