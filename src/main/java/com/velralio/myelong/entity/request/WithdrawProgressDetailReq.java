/*
 * Request for one page of a cardholder's withdrawal progress, given by a page index and a page
 * size.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class WithdrawProgressDetailReq extends RequestOption {
    /**持卡人ID*/
    public long cardNo;
     /**页索引*/
    public int pageIndex;
    /**每页显示的数量*/
    public int pageSize;
}
