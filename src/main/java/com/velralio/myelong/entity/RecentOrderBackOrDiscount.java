/*
 * Serializable pair of BigDecimal amounts for one order: the money given back and the money
 * discounted.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class RecentOrderBackOrDiscount implements Serializable {
    private static final long serialVersionUID = 1L;

    public BigDecimal BackMoney;

    public BigDecimal DiscountMoney;
}
