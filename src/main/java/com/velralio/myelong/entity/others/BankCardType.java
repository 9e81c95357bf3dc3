/*
 * Describes a card type by id, name, two product codes and two int fields, Cvv and IdentityCard.
 * The fields are public and there are getters but no setters. Each getter's JSONField name matches
 * the capitalized field name.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BankCardType implements Serializable {

    private static final long serialVersionUID = 1L;

    public BankCardType() {

    }

    /**
     * Sets only Id from the given value. Every other field keeps its default of null or 0.
     */
    public BankCardType(String orderId) {
        this.Id = orderId;
    }

    public String Id;

    @JSONField(name = "Id")
    public String getId() {
        return Id;
    }

    public String Name;

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

    public int Cvv;

    @JSONField(name = "Cvv")
    public int getCvv() {
        return Cvv;
    }

    public int IdentityCard;

    @JSONField(name = "IdentityCard")
    public int getIdentityCard() {
        return IdentityCard;
    }

    public String ProductCode;

    @JSONField(name = "ProductCode")
    public String getProductCode() {
        return ProductCode;
    }

    public String ProductSubCode;

    @JSONField(name = "ProductSubCode")
    public String getProductSubCode() {
        return ProductSubCode;
    }

}
