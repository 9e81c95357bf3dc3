/*
 * Carries two money amounts as doubles, BackMoney and DiscountMoney. Each getter and setter pair
 * has a JSONField name, so fastjson reads and writes the same capitalized keys in both directions.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BackOrDiscount implements Serializable {

    private static final long serialVersionUID = 1L;

    private double BackMoney;
    private double DiscountMoney;

    @JSONField(name = "BackMoney")
    public double getBackMoney() {
        return BackMoney;
    }

    @JSONField(name = "BackMoney")
    public void setBackMoney(double backMoney) {
        this.BackMoney = backMoney;
    }

    @JSONField(name = "DiscountMoney")
    public double getDiscountMoney() {
        return DiscountMoney;
    }

    @JSONField(name = "DiscountMoney")
    public void setDiscountMoney(double discountMoney) {
        this.DiscountMoney = discountMoney;
    }

}
