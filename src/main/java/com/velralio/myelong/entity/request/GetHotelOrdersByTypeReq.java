/*
 * Paged request for a card's hotel orders between a start and an end date, filtered by type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

public class GetHotelOrdersByTypeReq extends RequestOption {

    public long CardNo;

    public Date StartTime;

    public Date EndTime;

    public int Type;

    public int PageIndex;

    public int PageSize;
}
