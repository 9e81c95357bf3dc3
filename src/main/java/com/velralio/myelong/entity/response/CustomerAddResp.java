/*
 * Result of adding a traveller: IsError with its code and message, plus the customerId returned.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 新增游客返回结果
 */
public class CustomerAddResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;

    public long customerId;
}
