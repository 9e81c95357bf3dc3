/*
 * Serializable summary of a hotel or scenic item awaiting review, combining order ids, stay dates,
 * score and counts. businessType defaults to "H" and isAttachOrder to false.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.request.CommentScore;

import java.io.Serializable;
import java.util.Date;

public class CommentHotelInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String sceneryId;
    public String sceneryName;

    public String   HotelId; // 酒店ID
    public String   HotelName; // 酒店名称
    /**
     * Only 0 and 1 are documented; the int default 0 selects the latest-hotel meaning.
     */
    public int      ClickStatus; // 0：接口返回最新酒店;1：接口返回历史酒店.
    public String   OrderID; // 对应的线上订单ID
    public Date     ArriveDate; // 对应的订单入住日期
    public Date     LeaveDate; // 对应的订单离店日期
    public String   roomTypeName;
    public CommentScore commentScore;
    public String   businessType = "H";
    public String   orderStatusDesc;
    /**
     * This count and ticketCounts both read 0 when the response omits them.
     */
    public int unCommentCount; // <!-- 已入住且未点评的订单总个数 -->
    public Date playDate;
    public RecentOrderShortRentRespOrderInfo shortRentOrderInfo; // 民宿信息扩展字段

    public boolean isAttachOrder = false; // 页面逻辑需要的参数,不做业务含义
    public int      ticketCounts; // 未点评的景区门票数量
}
