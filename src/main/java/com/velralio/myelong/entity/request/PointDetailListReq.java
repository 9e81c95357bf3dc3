/*
 * Paged point detail query by card number and point type, with page index and per-page count.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class PointDetailListReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String cardNo;//"卡号"
    public int pointType;//"点币类型"
    public int pageIndex;//"页码"
    public int perPageCount;//"每页条数"
}
