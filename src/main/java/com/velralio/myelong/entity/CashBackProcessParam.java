/*
 * Serializable cash-back figures for one stay: dates as strings, counts as ints, and the amount as
 * a double, all unchecked.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class CashBackProcessParam implements Serializable {
    public String checkInDate;
    public String checkOutDate;
    public int nightCount;
    public int roomCount;
    public double cashBackAmount;
    public String orderStatus;
    public String hotelName;
    public int cashBackState;
}
