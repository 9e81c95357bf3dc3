/*
 * Serializable response with error flag, code and message and a list of BankCardHistory records,
 * serial version 1.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class WithdrawBankCardHistoryResp implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;
    public List<BankCardHistory> bankCardHistories;

}
