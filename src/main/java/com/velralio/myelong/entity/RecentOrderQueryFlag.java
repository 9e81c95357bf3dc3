/*
 * Serializable set of eight switches that decide which order categories are queried for the recent
 * order list. The constructor and reset() set the same defaults, chosen by
 * MyElongUtils.isElongHotel(): when it returns true, short rent, scenery ticket and bus are off,
 * and otherwise they are on. OMS is off in both cases. resetForUnlogin() leaves only hotel on, and
 * resetAllFalse() turns every switch off, so the mode in force is set by whichever of these
 * methods ran last.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.utils.MyElongUtils;

import java.io.Serializable;

public class RecentOrderQueryFlag implements Serializable {
    private static final long serialVersionUID = 1L;
    //是否需要查询酒店订单
    public boolean queryHotelOrderFlag;
    //是否需要查询机票订单
    public boolean queryFlightOrderFlag;
    //是否需要查询OMS订单
    public boolean queryOMSOrderFlag;
    //是否需要查询短租订单
    public boolean queryShortRentFlag;
    //是否需要查询国际酒店订单
    public boolean queryGlobalHotelFlag;
    //是否需要查询门票订单
    public boolean querySceneryTicketFlag;
    //是否需要查询火车票订单
    public boolean queryTrainFlag;

    public boolean queryBusFlag;

    /**
     * isElongHotel() is evaluated once, here; a later change in its result is picked up only by
     * calling reset().
     */
    public RecentOrderQueryFlag() {
        if (MyElongUtils.isElongHotel()) {
            queryHotelOrderFlag = true;
            queryFlightOrderFlag = true;
            queryOMSOrderFlag = false;
            queryShortRentFlag = false;
            queryGlobalHotelFlag = true;
            querySceneryTicketFlag = false;
            queryTrainFlag = true;
            queryBusFlag = false;
        } else {
            queryHotelOrderFlag = true;
            queryFlightOrderFlag = true;
            queryOMSOrderFlag = false;
            queryShortRentFlag = true;
            queryGlobalHotelFlag = true;
            querySceneryTicketFlag = true;
            queryTrainFlag = true;
            queryBusFlag = true;
        }
    }

    /**
     * Example: after this call only queryHotelOrderFlag is true, so the flags ask for hotel orders
     * alone.
     */
    public void resetForUnlogin() {
        queryHotelOrderFlag = true;
        queryFlightOrderFlag = false;
        queryOMSOrderFlag = false;
        queryShortRentFlag = false;
        queryGlobalHotelFlag = false;
        querySceneryTicketFlag = false;
        queryTrainFlag = false;
        queryBusFlag = false;
    }

    /**
     * Repeats the constructor's two branches line for line, so any new flag or changed default has
     * to be made in both places to keep them in step.
     */
    public void reset() {
        if (MyElongUtils.isElongHotel()) {
            queryHotelOrderFlag = true;
            queryFlightOrderFlag = true;
            queryOMSOrderFlag = false;
            queryShortRentFlag = false;
            queryGlobalHotelFlag = true;
            querySceneryTicketFlag = false;
            queryTrainFlag = true;
            queryBusFlag = false;
        } else {
            queryHotelOrderFlag = true;
            queryFlightOrderFlag = true;
            queryOMSOrderFlag = false;
            queryShortRentFlag = true;
            queryGlobalHotelFlag = true;
            querySceneryTicketFlag = true;
            queryTrainFlag = true;
            queryBusFlag = true;
        }
    }

    public void resetAllFalse() {
        queryHotelOrderFlag = false;
        queryFlightOrderFlag = false;
        queryOMSOrderFlag = false;
        queryShortRentFlag = false;
        queryGlobalHotelFlag = false;
        querySceneryTicketFlag = false;
        queryTrainFlag = false;
        queryBusFlag = false;
    }
}
