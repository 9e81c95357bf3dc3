package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 根据中文姓名获取对应中文省份名称
 */
public class GetProvinceReq extends RequestOption {
}
