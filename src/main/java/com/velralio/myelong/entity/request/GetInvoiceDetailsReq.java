/*
 * Request naming an invoice by its invoice id and order id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetInvoiceDetailsReq extends RequestOption {
    public String InvoiceId;
    public String orderId;//订单ID
}
