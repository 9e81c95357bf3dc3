/*
 * Serializable type code and description for a hotel invoice option, read and written under the
 * JSON keys Type and Des through annotations on both fields and accessors.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InvoiceTypeForHotel implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "Des")
    private String des;
    @JSONField(name = "Type")
    private int type;

    @JSONField(name = "Type")
    public int getType() {
        return type;
    }

    @JSONField(name = "Type")
    public void setType(int invoiceType) {
        this.type = invoiceType;
    }

    @JSONField(name = "Des")
    public String getDes() {
        return des;
    }

    @JSONField(name = "Des")
    public void setDes(String typeContent) {
        des = typeContent;
    }

}
