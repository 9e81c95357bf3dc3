/*
 * Paged request for a card number's address list, using page index and page size.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetAddressListV2Req extends RequestOption {
    public long cardNo;
    public int pageIndex;
    public int pageSize;
}
