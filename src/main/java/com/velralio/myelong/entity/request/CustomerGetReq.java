/*
 * Paged request for customers of a card number, filtered by customer type and a list of id types.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class CustomerGetReq extends RequestOption {
    public long cardNo;
    public int customerType;
    public List<Integer> idTypeList;
    public int pageIndex;
    public int pageSize;
}
