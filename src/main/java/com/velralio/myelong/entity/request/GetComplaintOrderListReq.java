/*
 * Complaint list request where status, card number and paging values are all sent as strings.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetComplaintOrderListReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    //投诉状态1:全部，2:投诉中，3:已回复,4:已评价,5:待回复
    public String complaintType;
    public String cardNo;
    public String pageIndex;
    public String pageSize;

}
