/*
 * Serializable top level of a refund trace: status and amount description strings, a list of
 * RefundOperationTraceGroup entries, and a flag for showing the guarantee notice. This object
 * holds the groups, and each group holds its RefundOperationTrace steps.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

//退款跟踪顶层信息实体类
public class RefundOrderOperationTraceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String RefundStatusDesc; //退款状态中文描述

    private String AmountTips; //退款信息描述

    private List<RefundOperationTraceGroup> RefundOperationTraceGroupList;

    private boolean IsVouch;//是否展示万豪担保

    public String getRefundStatusDesc() {
        return RefundStatusDesc;
    }

    public void setRefundStatusDesc(String refundStatusDesc) {
        RefundStatusDesc = refundStatusDesc;
    }

    public String getAmountTips() {
        return AmountTips;
    }

    public void setAmountTips(String amountTips) {
        AmountTips = amountTips;
    }

    public List<RefundOperationTraceGroup> getRefundOperationTraceGroupList() {
        return RefundOperationTraceGroupList;
    }

    public void setRefundOperationTraceGroupList(
            List<RefundOperationTraceGroup> refundOperationTraceGroupList) {
        RefundOperationTraceGroupList = refundOperationTraceGroupList;
    }

    /**
     * Named isIsVouch because it pairs with the boolean field IsVouch; JavaBean introspection
     * derives the property name isVouch from this getter.
     */
    public boolean isIsVouch() {
        return IsVouch;
    }

    public void setIsVouch(boolean isVouch) {
        IsVouch = isVouch;
    }
}
