/*
 * Request carrying only the application key used to fetch configuration.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetAppConfigReq extends RequestOption  {

    public String AppKey;       // 当前应用开放平台分配的AppKey
}
