/*
 * Response adding a list of InvoiceType entries and the invoice content strings to the
 * BaseResponse fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.InvoiceType;

import java.util.List;

public class GetBookedInvoiceTypeAndContentResp extends BaseResponse {

    public List<InvoiceType> invoiceTypeList;
    /**
     * 发票内容
     */
    public List<String> invoiceContentList;
}
