package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 查询银行卡列表
 */
public class GetBankCardTypeListReq extends RequestOption {
}
