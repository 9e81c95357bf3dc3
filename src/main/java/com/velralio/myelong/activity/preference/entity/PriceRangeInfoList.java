/*
 * Groups destination cities with the one price range list that applies to all of them.
 * HomePreferenceUtil.getPriceList matches a city id against destData and returns this group's
 * priceRange.
 */
package com.velralio.myelong.activity.preference.entity;

import java.util.ArrayList;

/**
 * 类描述:城市列表
 */
public class PriceRangeInfoList {
    /**
     * Both lists start as null and stay null until set, so readers must check them before
     * iterating.
     */
    private ArrayList<DestData> destData = null;
    private ArrayList<PriceRangeData> priceRange = null;

    public ArrayList<DestData> getDestData() {
        return destData;
    }

    public void setDestData(ArrayList<DestData> destData) {
        this.destData = destData;
    }

    public ArrayList<PriceRangeData> getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(ArrayList<PriceRangeData> priceRange) {
        this.priceRange = priceRange;
    }

}
