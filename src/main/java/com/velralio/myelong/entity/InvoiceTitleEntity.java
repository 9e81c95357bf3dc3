/*
 * Serializable set of public strings for a dedicated-invoice title: name, taxpayer number,
 * registered address, phone, bank and account.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class InvoiceTitleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String invoiceTitle; // 专票抬头，2

    public String taxPayerNum;  //纳税人识别号,3

    public String registerAddress; //注册地址,4

    public String registerPhoneNum; //注册电话,12
    public String registerBank; //开户银行,5
    public String registerBankNum; //银行帐号,6

}
