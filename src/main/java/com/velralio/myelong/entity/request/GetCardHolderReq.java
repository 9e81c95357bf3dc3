package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * 获取某用户持卡人请求类
 */
public class GetCardHolderReq extends RequestOption {
    /**
     * 信用卡唯一号
     */
    public long cardNo;
}
