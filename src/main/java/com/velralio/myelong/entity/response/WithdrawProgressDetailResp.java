/*
 * Serializable response holding error flag, code and message, a total count and a list of
 * WithdrawInfo entries.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class WithdrawProgressDetailResp implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;
    public int total;
    public List<WithdrawInfo> withdrawInfos;

}
