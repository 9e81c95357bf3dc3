/*
 * Serializable set of flags telling whether more orders of each kind are available. It covers the
 * same eight categories that RecentOrderQueryFlag switches on and off.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RecentOrderCountFlag implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean hasMoreHotelOrderFlag;

    public boolean hasMoreFlightOrderFlag;

    //OMS订单
    public boolean hasMoreOMSOrderFlag;

    //短租订单状态
    public boolean hasMoreShortRentOrderFlag;

    public boolean hasMoreGlobalHotelOrderFlag;

    public boolean hasMoreSceneryTicketOrderFlag;

    public boolean hasMoreTrainOrderFlag;

    public boolean hasMoreBusOrderFlag;
}
