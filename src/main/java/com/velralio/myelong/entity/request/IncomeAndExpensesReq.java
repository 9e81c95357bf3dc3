/*
 * Paged income and expense query where paging, business type, card number and account type all
 * travel as strings.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class IncomeAndExpensesReq extends RequestOption {
    public String pageIndex;
    public String pageSize;
    public String incomeAndExpensesType;//所属业务：-1全部，2香港机票，3 机票 5火车票 17 优惠券 15运费险
    public String cardNumber;
    public String accountType; // 1=[AccountType]点点币
}
