/*
 * Two tip strings and a type, where 1 marks an expiry notice and 2 an expired order; type is 0
 * until set.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 即将过期提示信息
 */
public class WillExpireTips implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 即将过期提示
     */
    public String firstTips;
    /**
     * 第二条提示
     */
    public String secTips;
    /**
     * 1=即将过期提示，2=过期订单
     */
    public int type;
}
