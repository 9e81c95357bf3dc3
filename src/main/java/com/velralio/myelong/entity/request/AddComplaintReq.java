package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Complaint request with public, unvalidated fields. cancelOrderType uses 1 for cancelled and 2
 * for not cancelled, so 0 is neither.
 */
public class AddComplaintReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String orderId;//订单号

    public int type;//客户遭遇类型

    public String CardNo;//卡号

    public int cancelOrderType;//订单是否取消2：未取消；1：取消

    public String contentCode;//选择项名

    public String categoryCode;//遇到问题类型

    public String mobile;//电话

    public String complaintDescription;//遇到的问题

    public String attachments;//图片

    public String productCategory;//产品类别代码

    public String complaintFrom;//投诉端口

    public String operator;//操作人

    public String opip;//ip地址
}
