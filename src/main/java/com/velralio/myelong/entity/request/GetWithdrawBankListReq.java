/*
 * Request carrying only an integer version number for the withdrawal bank list.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetWithdrawBankListReq extends RequestOption {
    public int version; // 版本号
}
