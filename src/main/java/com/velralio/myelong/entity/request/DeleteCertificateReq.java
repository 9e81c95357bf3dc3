/*
 * Bulk certificate deletion request: an owner card number plus a list of certificate ids.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class DeleteCertificateReq extends RequestOption {
    public long cardNo;

    public List<Long> certificateIdList;//批量删除传该字段，必填
}
