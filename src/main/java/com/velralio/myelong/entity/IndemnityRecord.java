/*
 * Serializable damage-claim status record as public fields: order, hotel and payment details,
 * status text, and lists of images and handling-status entries.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：破损无忧状态实体
 */
public class IndemnityRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String prId;
    public String hotelName;
    public String orderNo;
    public String updateTime;
    public String currentStatus;
    public String bsTypeName;
    public String paymentType;// 1:到店支付 2:在线支付;
    public String paymentAmount;

    public String handleDesc;
    public int needAttachment;// 是否需要图片 默认0 （0不需要 1需要）
    public String createTime;

    /**
     * Both lists stay null until they are set, since neither has a default.
     */
    public List<IndemnityImage> images;

    public List<IndemnityHandleStatus> handleStatuss;
}
