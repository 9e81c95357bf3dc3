package com.velralio.myelong.entity;

import com.velralio.myelong.entity.others.OrderInvoiceRemark;

/**
 * Hotel, rooms and stay dates printed as the remark of an invoice; the same fields as
 * OrderInvoiceRemark.
 */
public class InvoiceRemark extends OrderInvoiceRemark {
    private static final long serialVersionUID = 1L;
}
