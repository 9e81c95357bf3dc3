package com.velralio.myelong.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.MyElongInvoiceAddressListEntity;

/**
 * One page of the member's invoice addresses, with the total count under its right name.
 */
public class MyElongInvoiceAddressResponse extends MyElongInvoiceAddressListEntity {

    private static final long serialVersionUID = 1L;

    @JSONField(serialize = false, deserialize = false)
    public int getTotalCount() {
        return getTotleCount();
    }
}
