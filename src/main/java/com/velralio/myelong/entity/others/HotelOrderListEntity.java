package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders of a kind (unpaid, refund...), the reply to GetHotelOrdersByTypeReq.
 */
public class HotelOrderListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotelOrderEntity> orders;

    public List<HotelOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<HotelOrderEntity> orders) {
        this.orders = orders;
    }
}
