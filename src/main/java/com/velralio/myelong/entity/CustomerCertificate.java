/*
 * One identity document of a customer, bound by fastjson through annotated accessors. The JSON
 * keys keep the fields' mixed casing: idType and idTypeName are lowercase, while IdNumber and
 * CertificatePeriod are capitalised. idType starts at -1, so an unset document differs from every
 * listed type.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户证件信息类
 *
 */
public class CustomerCertificate implements Serializable
{
    /**
     * 证件类型
     */
    public int idType = -1; // 2 护照 ； 3； 军人证 ； 1身份证；-1 默认
    /**
     * The same codes as idType appear here as a name. The two fields are set independently and
     * nothing keeps them consistent.
     */
    public String idTypeName;// 2 护照 ； 3； 军人证 ； 1身份证；-1 默认

    public String IdNumber;/* 证件号码 */
    public String CertificatePeriod;// 证件有效期；

    public int mark;

    @JSONField(name = "IdNumber")
    public String getIdNumber()
    {
        return IdNumber;
    }

    @JSONField(name = "IdNumber")
    public void setIdNumber(String IdNumber)
    {
        this.IdNumber = IdNumber;
    }

    @JSONField(name = "idType")
    public int getIdType()
    {
        return idType;
    }

    @JSONField(name = "idType")
    public void setIdType(int idType)
    {
        this.idType = idType;
    }

    @JSONField(name = "idTypeName")
    public String getIdTypeName()
    {
        return idTypeName;
    }

    @JSONField(name = "idTypeName")
    public void setIdTypeName(String idTypeName)
    {
        this.idTypeName = idTypeName;
    }

    @JSONField(name = "CertificatePeriod")
    public String getCertificatePeriod()
    {
        return CertificatePeriod;
    }

    @JSONField(name = "CertificatePeriod")
    public void setCertificatePeriod(String CertificatePeriod)
    {
        this.CertificatePeriod = CertificatePeriod;
    }

    /**
     * Changing this value breaks deserialisation of CustomerCertificate objects stored before the
     * change.
     */
    private static final long serialVersionUID = 1L;
}
