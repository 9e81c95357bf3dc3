/*
 * Serializable order action with an id, a name and a display position, held as capitalized public
 * fields.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 订单动作
 */
public class OrderStatusAction implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * 操作Id
     */
    public int ActionId;
    /**
     * 操作名称
     */
    public String ActionName;
    /**
     * 按钮显示位置：订单1还是
     * 订单2
     */
    public int Position;

}
