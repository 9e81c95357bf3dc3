/*
 * Balance query identifying the member by card number, phone or email, with client source, a
 * business type filter list and query type codes.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class GetBalanceCountReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public long cardNo;
    public String phoneNo;
    public String email;
    //1 可用点点币及可用代金券各点币
    //2 代金券总数
    public int type;
    public int payFrom;//客户端，当通过手机号码（邮箱）登陆时为必填

    public List<Integer> businessTypeList;//查询代金券列表 0,机票1酒店 2度假3旅游
    public int balanceType;//查询类型，1所有可用点点币及可用代金券数量 2点点币总数 3代金券总数
}
