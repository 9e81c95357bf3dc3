package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * One action an order allows now (pay, assure...), with its id and button text.
 */
public class NewOrderStatusActionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ActionId;
    private String ActionName;

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int ActionId) {
        this.ActionId = ActionId;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String ActionName) {
        this.ActionName = ActionName;
    }
}
