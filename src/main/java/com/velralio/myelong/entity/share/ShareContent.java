package com.velralio.myelong.entity.share;

import java.io.Serializable;

/**
 * What a share is about; type is the numeric share type as text.
 */
public class ShareContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
