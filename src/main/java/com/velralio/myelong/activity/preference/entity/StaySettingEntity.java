/*
 * A titled group of StaySettingData options. multipleChoice decides whether several options may be
 * selected at once or only one. toString prints the nested options through their own toString.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;
import java.util.List;

public class StaySettingEntity implements Serializable
{
    public String title;
    public String subTitle;
    public boolean multipleChoice;//true 多选 false 单选
    public List<StaySettingData> dataList;

    @Override
    public String toString() {
        return "StaySettingEntity{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", multipleChoice=" + multipleChoice +
                ", dataList=" + dataList +
                '}';
    }
}
