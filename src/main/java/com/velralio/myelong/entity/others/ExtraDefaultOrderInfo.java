package com.velralio.myelong.entity.others;

/**
 * Carried as an ExtraI to open the detail page of an order known only by its number.
 */
public class ExtraDefaultOrderInfo implements ExtraI {

    /**
     * 订单号
     */
    private long orderNo;

    public ExtraDefaultOrderInfo(long orderNo) {
        this.orderNo = orderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
