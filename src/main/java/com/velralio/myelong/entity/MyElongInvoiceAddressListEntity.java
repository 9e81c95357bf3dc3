/*
 * Holds a list of invoice addresses and a total count as they are read from or written to JSON by
 * fastjson. The JSONField names on each getter and setter pair map the JSON keys Addresses and
 * TotalCount onto these properties.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class MyElongInvoiceAddressListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<MyElongInvoiceAddressEntity> addresses; // 发票地址列表
    /**
     * Filled from the TotalCount key and kept separately from the size of addresses.
     */
    private int totleCount; // 地址总数

    public MyElongInvoiceAddressListEntity() {
    }

    @JSONField(name = "Addresses")
    public ArrayList<MyElongInvoiceAddressEntity> getAddresses() {
        return addresses;
    }

    @JSONField(name = "Addresses")
    public void setAddresses(ArrayList<MyElongInvoiceAddressEntity> addresses) {
        this.addresses = addresses;
    }

    @JSONField(name = "TotalCount")
    public int getTotleCount() {
        return totleCount;
    }

    @JSONField(name = "TotalCount")
    public void setTotleCount(int totleCount) {
        this.totleCount = totleCount;
    }
}
