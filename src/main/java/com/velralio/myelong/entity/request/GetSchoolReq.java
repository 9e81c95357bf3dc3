/*
 * Request holding only a province code for looking up schools.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetSchoolReq extends RequestOption {
    public String provinceCode;
}
