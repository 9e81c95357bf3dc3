/*
 * Request keeping an access token, a card number and a member card number in private fields, read
 * and written only through getters and setters.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCashAmountUsageDetailReq extends RequestOption {
    /**
     * Unset fields keep Java defaults: null for the token and 0 for both card numbers, which stay
     * separate values.
     */
    private String accessToken;
    private long cardNo;
    private long memberCardNo;

    public long getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(long memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
