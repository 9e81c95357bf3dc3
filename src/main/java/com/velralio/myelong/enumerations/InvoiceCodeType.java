/*
 * Int constants in two ranges, 1 to 4 for paper invoices and 11 to 12 for internet invoices,
 * keeping the groups numerically apart.
 */
package com.velralio.myelong.enumerations;

public class InvoiceCodeType {
    public static final int PAPER_INVOICE_UNPAY = 1;//未支付
    public static final int PAPER_INVOICE_PROCESS = 2;//审核中
    public static final int PAPER_INVOICE_WAIT_POST = 3;
    public static final int PAPER_INVOICE_HAS_POST = 4;//已邮寄

    public static final int INTERNET_INVOICE_UN = 11;//未办理
    public static final int INTERNET_INVOICE_HAS = 12;//已办理
}
