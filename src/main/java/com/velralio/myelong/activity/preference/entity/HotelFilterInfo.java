/*
 * Serializable node of a hotel filter tree. Each entry holds names, ids, weights, hit counts and a
 * selection flag. It can also hold a geo point, a price pair and a list of region points, and it
 * nests child entries of its own type in two lists.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;
import java.util.List;

public class HotelFilterInfo implements Serializable {

    public String parentTypeName;  //父节点名称

    public String nameExtCn;//子节点名称

    public String nameExtEn;
    public int idCityV4;

    public int idV4;

    public int appWeight;

    public int hotFilterWeightInSide;//城区内总次数

    public int hotFilterWeightOutSide;//城区外总次数

    public int uniqueID;

    public boolean hasSubNode;

    public boolean selected;

    public int hitCount;

    public int id;

    public String nameCn;

    public int typeId;

    public int fastFilterFlag;

    public double per;

    public int hotelNum;

    public String brandType;

    public boolean selectMode;

    public String starCodeType;

    public String typeNameCn;

    public String typeNameEn;

    public String nameEN;

    public String introduce;

    public boolean hasExceptHotSubNode;

    public List<HotelFilterInfo> subExceptHotHotelFilterInfos;

    public HotelGeoInfo poiInfo;

    /**
     * The element type is this class itself, so filter data can form a tree of any depth. Code
     * that walks it must handle null lists at every level.
     */
    public List<HotelFilterInfo> subHotelFilterInfos;

    public String userDistribution;//区域分布

    public HotelPricePair hotelPricePair;

    public List<HotelGeoInfo> regionInfo;
}
