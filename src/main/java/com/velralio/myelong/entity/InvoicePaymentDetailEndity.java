package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * One payment line of an order's invoice: what was paid, how much, and whether an invoice is
 * issued for it.
 */
public class InvoicePaymentDetailEndity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeDesc;

    /**
     * 0 shows no invoice note; 1 and 2 show doInvoiceTypeDesc.
     */
    private int doInvoiceType;

    private String doInvoiceTypeDesc;

    private String amount;

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getDoInvoiceType() {
        return doInvoiceType;
    }

    public void setDoInvoiceType(int doInvoiceType) {
        this.doInvoiceType = doInvoiceType;
    }

    public String getDoInvoiceTypeDesc() {
        return doInvoiceTypeDesc;
    }

    public void setDoInvoiceTypeDesc(String doInvoiceTypeDesc) {
        this.doInvoiceTypeDesc = doInvoiceTypeDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
