/*
 * Response for the cash-back schedule, holding an error code, a message and the IsError flag, plus
 * a list of CashBackSchedule entries.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.CashBackSchedule;

import java.io.Serializable;
import java.util.List;

/**
 * 返现日程返回结果
 */
public class CashBackScheduleResp implements Serializable {

    /**
     * Serialization version id; keeping it fixed keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 错误码
     */
    public String ErrorCode;

    /**
     * 错误消息
     */
    public String ErrorMessage;

    /**
     * 是否错误
     */
    public boolean IsError;

    /**
     * 返现日程列表
     */
    public List<CashBackSchedule> CashBackScheduleList;


}
