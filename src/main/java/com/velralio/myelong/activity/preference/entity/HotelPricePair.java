/*
 * Integer minimum and maximum price bounds attached to a filter entry.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

public class HotelPricePair implements Serializable {

    public int min;

    public int max;

    public HotelPricePair() {
    }
}
