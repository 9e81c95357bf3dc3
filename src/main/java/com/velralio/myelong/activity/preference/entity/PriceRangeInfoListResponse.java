/*
 * Top-level shape of the cached price range JSON. fastjson maps the JSON onto this class through
 * its getter and setter, and each list entry is one PriceRangeInfoList group.
 */
package com.velralio.myelong.activity.preference.entity;

import java.util.ArrayList;

/**
 * 类描述:城市价格区间数据集合
 */
public class PriceRangeInfoListResponse {
    private ArrayList<PriceRangeInfoList> priceRangeInfoList;

    public ArrayList<PriceRangeInfoList> getPriceRangeInfoList() {
        return priceRangeInfoList;
    }

    public void setPriceRangeInfoList(ArrayList<PriceRangeInfoList> priceRangeInfoList) {
        this.priceRangeInfoList = priceRangeInfoList;
    }

}
