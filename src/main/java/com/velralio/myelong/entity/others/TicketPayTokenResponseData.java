/*
 * Response data for a ticket payment token: the trade number, amount, description texts, notify
 * URL, resource count and a nested contact block. Every key is pinned by @JSONField to its field
 * name.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TicketPayTokenResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "tradeNo")
    public String tradeNo;

    @JSONField(name = "payAmount")
    public double payAmount;

    /**
     * Stays null when the response has no contactInfo object.
     */
    @JSONField(name = "contactInfo")
    public ContactInfo contactInfo;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "subTitle")
    public String subTitle;

    @JSONField(name = "notifyUrl")
    public String notifyUrl;

    @JSONField(name = "resourceCount")
    public int resourceCount;

    /**
     * Nested as a static class and itself Serializable, so Java serialization of the whole
     * response can include the contact.
     */
    public static class ContactInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "mobile")
        public String mobile;

        @JSONField(name = "email")
        public String email;

    }

}
