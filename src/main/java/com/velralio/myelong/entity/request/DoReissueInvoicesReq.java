/*
 * Invoice reissue request keeping private fields behind getters and setters: card number, merge
 * flag, operation type, delivery fee type and amount, and an invoice list. The card number
 * accessors carry a fastjson JSONField name so the serialized key stays CardNo with a capital C;
 * without it fastjson would derive cardNo from the getter name.
 */
package com.velralio.myelong.entity.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.IssueInvoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DoReissueInvoicesReq extends RequestOption {

    private String CardNo;

    private boolean mergeFlag;

    private int opType;

    private int delieverFeeType;

    /**
     * BigDecimal keeps the fee amount exact as a decimal, so 10.50 is not turned into a binary
     * approximation.
     */
    private BigDecimal delieverFeeAmount;

    /**
     * Starts as an empty ArrayList so invoices can be added through the getter without calling the
     * setter; setInvoiceList replaces the list, and passing null leaves it null.
     */
    private List<IssueInvoice> invoiceList = new ArrayList<>();

    @JSONField(name = "CardNo")
    public String getCardNo() {
        return CardNo;
    }

    @JSONField(name = "CardNo")
    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    /**
     * The is prefix on this boolean getter makes bean-based serializers see the property as
     * mergeFlag.
     */
    public boolean isMergeFlag() {
        return mergeFlag;
    }

    public void setMergeFlag(boolean mergeFlag) {
        this.mergeFlag = mergeFlag;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getDelieverFeeType() {
        return delieverFeeType;
    }

    public void setDelieverFeeType(int delieverFeeType) {
        this.delieverFeeType = delieverFeeType;
    }

    public BigDecimal getDelieverFeeAmount() {
        return delieverFeeAmount;
    }

    public void setDelieverFeeAmount(BigDecimal delieverFeeAmount) {
        this.delieverFeeAmount = delieverFeeAmount;
    }

    public List<IssueInvoice> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<IssueInvoice> invoiceList) {
        this.invoiceList = invoiceList;
    }
}
