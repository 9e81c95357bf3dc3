/*
 * Paged query request built on RequestOption: pageIndex and pageSize select the page, cardNo and
 * type narrow the records, and startTime is passed as text.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * One page of the member's growth-value (experience) details from startTime on.
 */
public class MemberCenterDetailListRequest extends RequestOption {

    private String cardNo;
    private String startTime;
    /**
     * pageSize and pageIndex both stay 0 until set, so set both before sending the request.
     */
    private int pageSize;
    private String type;
    private int pageIndex;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
