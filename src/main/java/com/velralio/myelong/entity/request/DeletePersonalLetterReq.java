/*
 * Request with two string fields: the user's card number and the card numbers to delete.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class DeletePersonalLetterReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public String cardNo;
    public String netFriendCardNo;//需要删除的卡号的字符串,分隔符"|"
}
