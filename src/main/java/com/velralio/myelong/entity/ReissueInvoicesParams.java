/*
 * Holds the data for reissuing invoices: a total invoice amount, a list of order entries, a flag
 * for whether any can be merged, and two arrays of allowed invoice types and their descriptions.
 * The constructor starts the list and both arrays empty, so the add and remove helpers work at
 * once; a later setter swaps in another list, which those helpers then change in place.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReissueInvoicesParams implements Serializable {

    public boolean isMergeFlag() {
        return mergeFlag;
    }

    public void setMergeFlag(boolean mergeFlag) {
        this.mergeFlag = mergeFlag;
    }

    /**
     * 是否有可合并的
     */
    private boolean mergeFlag = false;

    /**
     * 总开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 订单信息
     */
    private List<ReissueInvoiceEntity> reissueInvoiceEntities;

    /**
     * Read together with availableInvoiceTypeDes; nothing here keeps the two arrays the same
     * length, so callers pairing them by index must fill both.
     */
    private String[] availableInvoiceType;
    private String[] availableInvoiceTypeDes;

    public ReissueInvoicesParams() {
        mergeFlag = false;
        // Starting with an empty list instead of null lets addReissueInvoice and
        // removeReissueInvoice run before any setter call.
        reissueInvoiceEntities = new ArrayList<ReissueInvoiceEntity>();
        availableInvoiceType = new String[]{};
        availableInvoiceTypeDes = new String[]{};
    }

    /**
     * No default is set, so this is null until setInvoiceMoney is called.
     */
    public BigDecimal getInvoiceMoney() {
        return invoiceMoney;
    }

    public void setInvoiceMoney(BigDecimal invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public List<ReissueInvoiceEntity> getReissueInvoiceEntities() {
        return reissueInvoiceEntities;
    }

    /**
     * Stores the caller's list itself, so later add and remove calls change that same list.
     */
    public void setReissueInvoiceEntities(List<ReissueInvoiceEntity> reissueInvoiceEntities) {
        this.reissueInvoiceEntities = reissueInvoiceEntities;
    }

    public void addReissueInvoice(ReissueInvoiceEntity reissueInvoiceEntity) {
        this.reissueInvoiceEntities.add(reissueInvoiceEntity);
    }

    /**
     * Appends each entry in order; an entry already present is added again, since a List keeps
     * duplicates.
     */
    public void addReissueInvoice(List<ReissueInvoiceEntity> reissueInvoiceEntity) {
        this.reissueInvoiceEntities.addAll(reissueInvoiceEntity);
    }

    /**
     * Removes only the first element equal to the argument by equals; nothing changes if none
     * matches.
     */
    public void removeReissueInvoice(ReissueInvoiceEntity reissueInvoiceEntity) {
        this.reissueInvoiceEntities.remove(reissueInvoiceEntity);
    }

    public String[] getAvailableInvoiceType() {
        return availableInvoiceType;
    }

    public void setAvailableInvoiceType(String[] availableInvoiceType) {
        this.availableInvoiceType = availableInvoiceType;
    }

    public String[] getAvailableInvoiceTypeDes() {
        return availableInvoiceTypeDes;
    }

    public void setAvailableInvoiceTypeDes(String[] availableInvoiceTypeDes) {
        this.availableInvoiceTypeDes = availableInvoiceTypeDes;
    }
}
