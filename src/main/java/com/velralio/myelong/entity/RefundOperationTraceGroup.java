/*
 * Serializable group of refund trace steps: an operation type plus a list of RefundOperationTrace
 * entries. It is exposed through getters and setters that store and return the list reference
 * exactly as given, so the list is null until it is set.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

//退款跟踪信息组
public class RefundOperationTraceGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private int OperationType; //操作类型

    private List<RefundOperationTrace> RefundOperationTraceList;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public List<RefundOperationTrace> getRefundOperationTraceList() {
        return RefundOperationTraceList;
    }

    public void setRefundOperationTraceList(List<RefundOperationTrace> refundOperationTraceList) {
        RefundOperationTraceList = refundOperationTraceList;
    }
}
