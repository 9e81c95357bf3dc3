/*
 * Region entry with a Chinese name, a short pinyin key and a station code, ordered by the first
 * letter of that key. compareTo upper-cases both first letters and compares them. Entries whose
 * key is empty sort before entries that have one.
 */
package com.velralio.myelong.entity.response;

import android.support.annotation.NonNull;

import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;

/**
 *
 * <p/>
 * description :地区信息bean
 */
public class City implements Serializable,Comparable<City> {
    /**
     *地区名称
     */
    public String chineseName;

    /**
     * 简拼
     */
    public String simplePin;
    /**
     * 站点代码
     */
    public String stationTelecode;


    @Override
    public int compareTo(@NonNull City another) {
        String simplePin = another.simplePin;
        int compareId = 1;
        if (StringUtils.isNotEmpty(this.simplePin) && StringUtils.isNotEmpty(simplePin)) { // 按简拼首字母（大写）比较
            // Only the first character counts: "bj" against "BeiJing" gives 0, while "bj" against
            // "sh" gives 'B' - 'S' = -17.
            compareId = this.simplePin.substring(0, 1).toUpperCase().compareTo
                    (simplePin.substring(0, 1).toUpperCase());
        } else if (StringUtils.isEmpty(
                this.simplePin) && StringUtils.isNotEmpty(simplePin)) { // 简拼为空的排在前面
            compareId = -1;
        } else if (StringUtils.isNotEmpty(this.simplePin) && StringUtils.isEmpty(simplePin)) {
            compareId = 1;
        } else {
            compareId = 0;
        }
        return compareId;
    }


}
