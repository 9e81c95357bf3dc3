package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * A saved invoice title of the member: its id, the title text and whether it is the default.
 */
public class MyElongInvoiceTitleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String value;

    private boolean defTitle;

    /**
     * Selection state of a list row; not part of the server data.
     */
    private boolean checked;

    public MyElongInvoiceTitleEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefTitle() {
        return defTitle;
    }

    public void setDefTitle(boolean defTitle) {
        this.defTitle = defTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
