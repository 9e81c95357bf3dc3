/*
 * Serializable holder for a list of invoice title entities. fastjson maps the list to and from the
 * JSON key "invoiceTitles" instead of the field name.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class MyElongInvoiceTitlesListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<MyElongInvoiceTitleEntity> invoiceTitlesList;

    /**
     * Both the getter and the setter carry the same name, so the key matches when serializing and
     * when parsing.
     */
    @JSONField(name = "invoiceTitles")
    public ArrayList<MyElongInvoiceTitleEntity> getInvoiceTitlesList() {
        return invoiceTitlesList;
    }

    @JSONField(name = "invoiceTitles")
    public void setInvoiceTitlesList(ArrayList<MyElongInvoiceTitleEntity> invoiceTitlesList) {
        this.invoiceTitlesList = invoiceTitlesList;
    }

}
