/*
 * Response for one booked invoice's details. It adds the BookedInvoiceDetail, a comeFromDetail
 * flag, invoice content strings and InvoiceType entries to the BaseResponse fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.BookedInvoiceDetail;
import com.velralio.myelong.entity.InvoiceType;

import java.util.List;

/**
 * @Description: 获取报销凭证详情返回类
 */
public class GetBookedInvoiceDetailResp extends BaseResponse {

    public BookedInvoiceDetail bookedInvoiceDetail;

    public boolean comeFromDetail;

    public List<String> invoiceContentList;

    public List<InvoiceType> invoiceTypeList;

}
