/*
 * Paged request for a card number's records, with page index and page size as ints.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCashOutAndVisualizationReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String cardNo;//"卡号"

    public int pageIndex;//"页码"
    public int pageSize;//"每页条数"
}
