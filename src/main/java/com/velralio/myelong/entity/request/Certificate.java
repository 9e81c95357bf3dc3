/*
 * Serializable holder of one identity certificate: type, number, validity period, issuing country,
 * mark flag and certificate id.
 */
package com.velralio.myelong.entity.request;

import java.io.Serializable;

public class Certificate implements Serializable {

    public int idType;

    public String idNumber;

    public String certificatePeriod;

    public String certificateIssuingCountry;

    public int mark = 0;

    public long certificateId;

}
