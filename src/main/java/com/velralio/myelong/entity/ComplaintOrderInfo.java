/*
 * Complaint-side copy of an order, in which every money amount is carried as a String. Any check
 * such as "greater than zero" needs parsing first, with null or non-numeric text handled before
 * that. The only int field is oTAProductSourceType; all the other fields are Strings, including
 * the ids and dates.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 只有判断是否需要展示申诉入口，其他内容无用
 *
 */
public class ComplaintOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String   oTAProductSourceName; // LLT_RESULT.complaint.complaintOrderInfo.OTAProductSourceName,订单来源名称，比如:opodo,艺龙线上订单，金卡，若值为null不显示
    public String   HotelName; // LLT_RESULT.complaint.complaintOrderInfo.HotelName,用于在申诉页面展示
    public String   SumPrice; // LLT_RESULT.complaint.complaintOrderInfo.SumPrice,用于在申诉页面展示
    /**
     * Like the other amount fields, this value is text; comparing it with zero means parsing it
     * first, and a null value must be checked before parsing.
     */
    public String   TotalCashBackAmount; // LLT_RESULT.complaint.complaintOrderInfo.TotalCashBackAmount,艺龙返现，直减金额>0，用于在申诉页面展示
    public String   TotalDirectDiscountAmount; // LLT_RESULT.complaint.complaintOrderInfo.TotalDirectDiscountAmount,联盟返现
    public String   ValidCouponAmount; // LLT_RESULT.complaint.complaintOrderInfo.ValidCouponAmount,优惠券抵扣
    public String   ValidBonusAmount; // LLT_RESULT.complaint.complaintOrderInfo.ValidBonusAmount,专属奖金抵扣
    public String   ValidDiscountPromotionAmount; // LLT_RESULT.complaint.complaintOrderInfo.ValidDiscountPromotionAmount,优惠减免>0，用于在申诉页面展示
    public String   ValidDiscountAmount;
    public String   Payment; // LLT_RESULT.complaint.complaintOrderInfo.Payment,实际支付，用于在申诉页面展示
    public String   ComplaintStatusName; // LLT_RESULT.complaint.complaintOrderInfo.ComplaintStatusName,申诉状态名称
    /**
     * Ids are held as Strings, so they are compared with equals and leading zeros are kept as
     * given.
     */
    public String   OrderID; // LLT_RESULT.complaint.complaintOrderInfo.OrderID
    public String   ArriveDate; // LLT_RESULT.complaint.complaintOrderInfo.ArriveDate
    public String   LeaveDate; // LLT_RESULT.complaint.complaintOrderInfo.LeaveDate
    public String   RoomTypeName; // LLT_RESULT.complaint.complaintOrderInfo.RoomTypeName,用于在申诉页面展示
    public String   ComplaintID; // LLT_RESULT.complaint.complaintOrderInfo.ComplaintID
    public String   MHotelId; // LLT_RESULT.complaint.complaintOrderInfo.MHotelId,<!--用于判定是否展示申诉入口，M酒店id-->
    /**
     * Only 1 and 2 are listed; the int default 0 matches neither value.
     */
    public int      oTAProductSourceType; // LLT_RESULT.complaint.complaintOrderInfo.OTAProductSourceType,<!--1:机票类型 2:酒店类型-->
}
