package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of mtools/getAreaCode: the countries and regions with their phone prefixes and rules.
 */
public class AreaCodeListResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<AreaCodeEntity> areaCodeEntities;

    public List<AreaCodeEntity> getAreaCodeEntities() {
        return areaCodeEntities;
    }

    public void setAreaCodeEntities(ArrayList<AreaCodeEntity> areaCodeEntities) {
        this.areaCodeEntities = areaCodeEntities;
    }
}
