/*
 * Serializable entry for one step in a refund trace: when it happened, its operation type and two
 * Chinese result descriptions. The fields are private and have capitalised names, while their
 * getters and setters follow lower-case bean naming.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RefundOperationTrace implements Serializable {

    private static final long serialVersionUID = 1L;

    private String OperationTime; //操作时间

    private String ResultStatusCn; //操作结果中文描述

    private String OperationResultDescCn; //操作结果中文描述

    /**
     * A RefundOperationTraceGroup also carries an OperationType next to its list of these entries,
     * and nothing here keeps the two values equal.
     */
    private int OperationType; //操作类型

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    public String getResultStatusCn() {
        return ResultStatusCn;
    }

    public void setResultStatusCn(String resultStatusCn) {
        ResultStatusCn = resultStatusCn;
    }

    public String getOperationResultDescCn() {
        return OperationResultDescCn;
    }

    public void setOperationResultDescCn(String operationResultDescCn) {
        OperationResultDescCn = operationResultDescCn;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }
}
