/*
 * Serializable record of a recent order: the creation time kept as a String, a flag for whether
 * the order may be shared, an integer business-line code, and a nested hotel-order holder.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class FriendMateRecentOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested holder for the hotel side of the order. Unlike the outer creation time, its
     * stay dates are java.util.Date and its Baidu coordinates are BigDecimal, so parsing and
     * formatting differ between the two levels.
     */
    public static class FriendMateRecentHotelOrderInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 订单号
         */
        public String orderNo;

        /**
         * 酒店ID
         */
        public String hotelNo;

        /**
         * 酒店名称
         */
        public String hotelName;

        /**
         * 入住日期
         */
        public Date arriveDate;

        /**
         * 离店日期
         */
        public Date leaveDate;

        /**
         * 城市名称
         */
        public String cityName;

        /**
         * 百度经度
         */
        public BigDecimal baiduLongitude;

        /**
         * 百度纬度
         */
        public BigDecimal baiduLatitude;
    }

    /**
     * 订单生成时间
     */
    public String createOrderTime;

    /**
     * 是否允许晒单
     */
    public boolean postFlag;

    /**
     * 订单业务线
     */
    public int busiLine;

    /**
     * 酒店订单信息
     */
    public FriendMateRecentHotelOrderInfo hotelOrderInfo;
}
