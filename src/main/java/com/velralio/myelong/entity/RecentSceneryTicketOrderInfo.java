/*
 * Serializable record of one recent scenery ticket order: dates, ticket count, scenery and order
 * ids, status codes and text, actions, address and total price.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.others.SceneryTicketAddress;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecentSceneryTicketOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String orderId;
    public Date orderTime;
    public String playDate;
    public int ticketCounts;
    public String sceneryId;
    public String sceneryName;
    public String gorderId;
    public int status;
    //新增 tcStatus
    public String tcStatus;
    public String shortNumber;
    public int orderSource;
    /**
     * Declared as HashMap, so only a HashMap or a subclass fits here, and readers must cast the
     * Object values.
     */
    public HashMap<String, Object> mapParams;
    public List<OrderStatusAction> orderStatusActions;
    public SceneryTicketAddress address;
    public String orderStatusDesc;
    
    public double totalPrice;//总金额

    public boolean isCanDelete = false;
}
