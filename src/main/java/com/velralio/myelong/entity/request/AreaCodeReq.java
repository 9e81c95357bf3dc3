/*
 * Request whose only payload is a public integer language code field.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class AreaCodeReq extends RequestOption {
    public int language;//语言类型编码枚举  1：中文（默认）2：英文
}
