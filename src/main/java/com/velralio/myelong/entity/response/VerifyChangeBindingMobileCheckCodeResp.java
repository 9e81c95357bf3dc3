/*
 * Verification reply with an error flag, code, message and debug text, and no separate result
 * field.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class VerifyChangeBindingMobileCheckCodeResp implements Serializable{

    private static final long serialVersionUID = 1L;
    public String ErrorCode;
    public String ErrorMessage;
    public String debugMessage;
    public boolean IsError;
}
