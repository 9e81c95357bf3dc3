/*
 * Stores one step of a progress flow as three strings set by their setters, with no parsing or
 * checks.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * One step of a progress flow (e.g. a refund): when, what state, and a description.
 */
public class MyElongCommonFlowDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The time, state and description are kept exactly as given; nothing here validates or orders
     * them.
     */
    private String operateTime;
    private String operateState;
    private String operateDesc;

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateState() {
        return operateState;
    }

    public void setOperateState(String operateState) {
        this.operateState = operateState;
    }

    public String getOperateDesc() {
        return operateDesc;
    }

    public void setOperateDesc(String operateDesc) {
        this.operateDesc = operateDesc;
    }
}
