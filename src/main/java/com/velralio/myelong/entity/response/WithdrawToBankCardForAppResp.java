package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * Reply of a withdrawal to a bank card; success reports the outcome separately from IsError.
 */
public class WithdrawToBankCardForAppResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ErrorCode;

    public boolean IsError;

    public String ErrorMessage;

    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
