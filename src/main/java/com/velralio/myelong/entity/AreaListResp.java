package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getAreaListV2: provinces, each with its cities and their areas.
 */
public class AreaListResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<AddressProvince> provinces;
}
