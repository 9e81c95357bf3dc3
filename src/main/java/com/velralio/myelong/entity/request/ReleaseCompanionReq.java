/*
 * Companion post request: the poster's card number, text, order number, stay dates, hotel id and
 * name, location and city fields, and an image list.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.CompanionImageReq;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ReleaseCompanionReq extends RequestOption {
    public String cardNo;

    public String postContent;

    public String orderNo;

    public Date postArriveDate; //入住时间

    public Date postLeaveDate; //离店时间

    public String hotelNo; //酒店ID

    public String hotelName; //酒店名称

    /**
     * BigDecimal keeps the coordinate digits exactly as they are set.
     */
    public BigDecimal baiduLatitude; //用户当前位置纬度

    public BigDecimal baiduLongitude; //用户当前位置经度

    public String postPlace; //入住酒店所在城市

    public String postCity; //发布人位置

    public List<CompanionImageReq> imageInfoList;//发布信息图片列表

}
