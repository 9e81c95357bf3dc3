/*
 * Holds the starting price of one price-range band as a string, null until set.
 */
package com.velralio.myelong.activity.preference.entity;

/**
 * 类描述:价格区间的一档, minPrice 为该档的起价
 */
public class PriceRangeData {
    private String minPrice = null;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

}
