/*
 * IsError reports a failed call, while IsSuccess holds the check's own result; both read false
 * when never set.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class VerifyCashAccountPwdResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ErrorCode;

    public String ErrorMessage;

    public boolean IsError;

    public boolean IsSuccess;
}
