/*
 * Plain serializable holder for one city's name, its ids, a min and max price and a type id.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

/**
 * @description 需要更新服务器的城市和价格
 */

public class CityAndPrice implements Serializable {
    public String cityName;
    public String cityId;
    public int max;
    public int min;
    public int typeId;
    public String originalCityId;//原始城市id
}
