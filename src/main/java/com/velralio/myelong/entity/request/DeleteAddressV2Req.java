/*
 * Request naming one address by its card number and address id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class DeleteAddressV2Req extends RequestOption {
    public long cardNo;
    public long addressId;//地址的唯一表示
}
