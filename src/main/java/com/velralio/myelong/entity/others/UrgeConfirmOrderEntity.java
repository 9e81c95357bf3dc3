package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * Reply to "urge the hotel to confirm": the message shown to the member.
 */
public class UrgeConfirmOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
