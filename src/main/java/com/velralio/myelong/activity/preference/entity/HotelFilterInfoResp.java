/*
 * Response body that lists hotel filter entries, with the usual error flag, error message and
 * error code beside it.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 热门度返回的实体类
 */

public class HotelFilterInfoResp implements Serializable {
    public List<HotelFilterInfo> hotelFilterInfos;
    public boolean IsError;
    public String ErrorMessage;
    public String ErrorCode;
}
