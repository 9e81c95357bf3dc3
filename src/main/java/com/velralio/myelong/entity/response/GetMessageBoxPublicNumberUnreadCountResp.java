/*
 * Returns unread counts as a list of BaseMessageBox entries with the error fields; it declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.BaseMessageBox;

import java.io.Serializable;
import java.util.List;

public class GetMessageBoxPublicNumberUnreadCountResp implements Serializable {

    /**
     * 错误码
     */
    public String ErrorCode;
    /**
     * 错误详情
     */
    public String ErrorMessage;
    /**
     * 是否错误
     */
    public boolean IsError;

    /**
     * 公众号未读消息数信息列表
     */
    public List<BaseMessageBox> publicNumberUnreadCountList;

}
