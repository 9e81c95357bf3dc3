/*
 * Paged message request kept in private fields with getters and setters: card number, a public
 * account id, and message ids and a time that mark page boundaries.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetMessageReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 until setCardNo is called, since it is a primitive long.
     */
    private long cardNo;

    private String publicNumberNameId;

    private String msgId;//当前页第一条消息id 用于下一页请求的 startKey

    private String prevTime;//上一页最后一条的消息时间	一般格式为如yyyyMMddHHmmss格式：如20140410104102

    /**
     * Next-page message id tied to the card number, kept apart from the device-based one below so
     * each is set independently.
     */
    private String cardNoNextPageMsgId;

    /**
     * Next-page message id tied to the device, set and read separately from the card-based one.
     */
    private String deviceIdNextPageMsgId;

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public String getPublicNumberNameId() {
        return publicNumberNameId;
    }

    public void setPublicNumberNameId(String publicNumberNameId) {
        this.publicNumberNameId = publicNumberNameId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Returned exactly as set; nothing here checks the timestamp string's format.
     */
    public String getPrevTime() {
        return prevTime;
    }

    public void setPrevTime(String prevTime) {
        this.prevTime = prevTime;
    }

    public String getCardNoNextPageMsgId() {
        return cardNoNextPageMsgId;
    }

    public void setCardNoNextPageMsgId(String cardNoNextPageMsgId) {
        this.cardNoNextPageMsgId = cardNoNextPageMsgId;
    }

    public String getDeviceIdNextPageMsgId() {
        return deviceIdNextPageMsgId;
    }

    public void setDeviceIdNextPageMsgId(String deviceIdNextPageMsgId) {
        this.deviceIdNextPageMsgId = deviceIdNextPageMsgId;
    }
}
