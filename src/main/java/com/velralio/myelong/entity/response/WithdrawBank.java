/*
 * Serializable pair of a bank id and name, with a no-argument constructor and plain accessors.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * A bank a withdrawal can go to.
 */
public class WithdrawBank implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is text, while WithdrawToBankCardForAppReq.bankId is a long, so passing one to the
     * other needs a parse.
     */
    private String bankId;

    private String bankName;

    public WithdrawBank() {
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
