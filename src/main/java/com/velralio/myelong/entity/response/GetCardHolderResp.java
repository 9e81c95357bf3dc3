/*
 * Card-holder lookup result: the error flag, code and message, plus one CustomerV2 in customers.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 获取某用户持卡人响应类
 */

public class GetCardHolderResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;
    public CustomerV2 customers;
}
