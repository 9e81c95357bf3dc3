/*
 * One selectable option in a stay setting group: its title and whether it is currently selected.
 * toString is provided for logging.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

/**
 * @description 酒店品牌的子item
 */

public class StaySettingData implements Serializable {
    public String dataTitle;
    public boolean selected;


    @Override
    public String toString() {
        return "StaySettingData{" +
                "dataTitle='" + dataTitle + '\'' +
                ", selected=" + selected +
                '}';
    }
}
