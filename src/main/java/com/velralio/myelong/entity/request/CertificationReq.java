/*
 * Request holder for an identity check that adds six fields to RequestOption, each set through a
 * plain setter: card number, ID number, name, an origin tag and two integer modes.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Real-name authentication of the member: the name and ID number to check.
 */
public class CertificationReq extends RequestOption {

    private String cardNo;
    private String idNumber;
    private String orderFrom; // ValiFrom value
    private String name;
    /**
     * authType and auth_mode are separate ints that default to 0. auth_mode keeps its underscore,
     * so its accessors are getAuth_mode and setAuth_mode and its bean property is auth_mode.
     */
    private int authType;
    private int auth_mode;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuth_mode() {
        return auth_mode;
    }

    public void setAuth_mode(int auth_mode) {
        this.auth_mode = auth_mode;
    }
}
