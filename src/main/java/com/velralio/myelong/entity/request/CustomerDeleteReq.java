/*
 * Request pairing the owner's card number with one customer id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class CustomerDeleteReq extends RequestOption {
    public long cardNo;
    public long customerId;//要删除的顾客id
}
