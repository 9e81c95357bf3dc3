/*
 * Result of deleting a traveller, made up of only an IsError flag plus an error code and message.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 删除游客返回结果
 */
public class CustomerDeleteResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsError;
    public String ErrorCode;
    public String ErrorMessage;

}
