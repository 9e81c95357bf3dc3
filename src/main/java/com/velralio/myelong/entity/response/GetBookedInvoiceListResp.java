package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.BookedInvoiceDetail;

import java.util.List;

/**
 * @Description: 报销凭证列表返回类
 */
public class GetBookedInvoiceListResp extends BaseResponse {

    /**
     * 开票明细列表
     */
    public List<BookedInvoiceDetail> bookedInvoiceDetailList;

    /**
     * 是否加载完毕
     */
    public boolean end;
}
