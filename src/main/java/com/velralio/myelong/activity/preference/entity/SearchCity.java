/*
 * City entry for search: a name, an id, two pinyin forms and an optional price range. equals and
 * hashCode use only the city id, so a set keeps one object per id.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

/**
 * @description 城市实体
 */
public class SearchCity implements Serializable {
    private String cityName;
    private String cityId;
    private String cityFullPinYin;
    private String citySimplePinYin;
    /**
     * A value of 0 counts as unset. convertRangeData replaces the computed min only when this is
     * non-zero, so an explicit 0 leaves the range's min in place.
     */
    public int min;
    /**
     * -2 marks that no max has been chosen. convertRangeData keeps the range's max unless this
     * value differs from -2.
     */
    public int max = -2;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityFullPinYin() {
        return cityFullPinYin;
    }

    public void setCityFullPinYin(String cityFullPinYin) {
        this.cityFullPinYin = cityFullPinYin;
    }

    public String getCitySimplePinYin() {
        return citySimplePinYin;
    }

    public void setCitySimplePinYin(String citySimplePinYin) {
        this.citySimplePinYin = citySimplePinYin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchCity that = (SearchCity) o;

        // Two cities with the same id but different names are equal. This throws
        // NullPointerException when this object's id was never set.
        return cityId.equals(that.cityId);

    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals, which HashSet deduplication relies
        // on.
        return cityId.hashCode();
    }

    @Override
    public String toString() {
        // min and max are left out of the text.
        return "SearchCity{" +
                "cityName='" + cityName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityFullPinYin='" + cityFullPinYin + '\'' +
                ", citySimplePinYin='" + citySimplePinYin + '\'' +
                '}';
    }
}
