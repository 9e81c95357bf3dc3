/*
 * Result of modifying a traveller: only an IsError flag with its code and message.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 游客修改返回结果
 */
public class CustomerModifyResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;


}
