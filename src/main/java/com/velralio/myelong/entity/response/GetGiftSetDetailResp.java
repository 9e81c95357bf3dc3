/*
 * Returns hotel gift details as two lists, GiftSetDetail items and GiftSet groups, plus an end
 * date and grade name kept as plain strings, with the error fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.GiftSet;
import com.velralio.myelong.entity.GiftSetDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 获取酒店礼品明细
 */
public class GetGiftSetDetailResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ErrorCode; // 错误码
    public String ErrorMessage; // 错误详情
    public List<GiftSetDetail> details; // 酒店礼品明细
    public String endDate; // 尊贵版到期时间
    public List<GiftSet> giftSets;
    public boolean IsError; // 是否出错
    public String gradeName;
}
