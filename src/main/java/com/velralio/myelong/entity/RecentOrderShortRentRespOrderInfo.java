/*
 * Serializable record of one recent short-rent order. It holds the apartment and house image, stay
 * and order dates, amounts, order and pay status with their descriptions, auto-accept and
 * auto-close times, and flags that show or hide the comment and pay buttons.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RecentOrderShortRentRespOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Values for businessTypeId, which is a String, so comparisons against these must use equals
     * rather than ==.
     */
    public static final String TYPE_SPECIAL_HOUSE = "10001";
    public static final String TYPE_SHORT_RENT = "10002";
    public static final String TYPE_LONG_LIVE = "10003";

    /**
     * 公寓id
     */
    public long apartmentId;
    /**
     * 公寓名称
     */
    public String apartmentName;
    /**
     * 入住日期
     */
    public Date arriveDate;
    /**
     * 业务类型
     */
    public String businessTypeId;
    /**
     * 评论订单id
     */
    public String commentOrderId;
    /**
     * 退款费用
     */
    public BigDecimal fine;
    /**
     * 金额orderAmount
     */
    public Double gorderAmount;
    /**
     * An order-level status kept apart from orderStatus; both are plain ints that default to 0.
     */
    public int gorderStatus;
    /**
     * 主图URL shortImgUrl
     */
    public String houseImageUrl;
    /**
     * 离店日期
     */
    public Date leaveDate;
    /**
     * 供应商订单id
     */
    public String merchantOrderId;
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 订单来源
     */
    public int orderSource;
    /**
     * 订单状态
     */
    public int orderStatus;
    /**
     * 订单状态描述
     */
    public String orderStatusDesc;
    /**
     * 下单时间
     */
    public Date orderTime;
    /**
     * 支付状态
     */
    public Integer payStatus;
    /**
     * 支付描述payStatusDesc
     */
    public String payStatusDes;
    /**
     * 产品类型
     */
    public int productType;

    /**
     * Boxed Long, so it stays null until assigned, unlike the primitive status ints here, which
     * default to 0.
     */
    public Long statusHistory;

    /**
     * 自动采纳时间
     */
    public String preAcceptTime;
    /**
     * 自动关闭时间
     */
    public String preCloseTime;

    /**
     * 是否显示评论按钮 true-显示 false-隐藏
     */
    public boolean commentBttn;
    /**
     * 是否显示支付按钮 true-显示 false-隐藏
     */
    public boolean payayBttn;
}
