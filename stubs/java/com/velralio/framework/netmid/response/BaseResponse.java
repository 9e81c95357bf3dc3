// Stand-in for the host app's network layer (BaseResponse): the common error envelope of a reply
// (IsError, ErrorCode, ErrorMessage) as fastjson bean properties, for reply classes to extend.
// The accessors carry no name annotation on purpose: fastjson matches the key "IsError" to them
// case-insensitively, and a subclass that declares its own public IsError field still gets it set.
package com.velralio.framework.netmid.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean IsError;
    private String ErrorCode;
    private String ErrorMessage;

    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean isError) {
        IsError = isError;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
