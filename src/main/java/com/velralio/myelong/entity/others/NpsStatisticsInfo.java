/*
 * Five public string fields with no logic, filled and read directly; each is null until assigned.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * NPS评论所需参数类
 * 
 */
public class NpsStatisticsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hotelId;

    public String identity;

    public String orderNo;

    public String commentContent;

    public String ratings;
}
