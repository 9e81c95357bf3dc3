/*
 * Reply holder whose public fields are also exposed through isError and getBankList, which return
 * them unchanged.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * The banks a withdrawal can go to.
 */
public class GetWithdrawBankListResp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ErrorCode;

    public String ErrorMessage;

    public boolean IsError;

    /**
     * Null unless set.
     */
    public List<WithdrawBank> bankList;

    public boolean isError() {
        return IsError;
    }

    public List<WithdrawBank> getBankList() {
        return bankList;
    }
}
