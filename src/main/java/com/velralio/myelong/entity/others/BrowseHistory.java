/*
 * One browse-history entry with a business type, browse time and optional hotel record.
 * frontSortName starts as "" rather than null, and isSelected starts as false.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.util.Date;

public class BrowseHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    public int businessType;

    public Date browseTime;

    public HotelBrowseHistory hotelBrowseHistory;
    public String frontSortName = "";

    public boolean isSelected = false;

}
