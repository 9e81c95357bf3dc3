/*
 * Address of a ticket venue with Google and Baidu coordinates as doubles. Each field's @JSONField
 * name keeps the JSON key identical to the field name.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TicketAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "addressDesc")
    public String addressDesc;

    /**
     * Primitive doubles default to 0.0, so a coordinate missing from the JSON cannot be told apart
     * from a real value of 0.
     */
    @JSONField(name = "googleLon")
    public double googleLon;

    @JSONField(name = "googleLat")
    public double googleLat;

    @JSONField(name = "baiduLon")
    public double baiduLon;

    @JSONField(name = "baiduLat")
    public double baiduLat;
}
