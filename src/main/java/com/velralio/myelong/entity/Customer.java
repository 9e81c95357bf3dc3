/*
 * Customer profile bound by fastjson. Every accessor pair carries an @JSONField name equal to its
 * field name, so JSON keys keep the fields' spelling. For example, the key stays Id, where a plain
 * getId would give id. Name parts, contact details, an identity document and credentials sit side
 * by side, and further documents go in the CustomerCertificate list. Numeric fields default to 0
 * and the others to null.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 用户实体
 *
 */
public class Customer implements Serializable {
    /**
     * The class never syncs this document number with the IdNumber held in each
     * CustomerCertificate entry.
     */
    public String IdNumber;

    public String LastName;

    public String Country;

    public String CountryName;

    public String FirstName;

    /**
     * Int code that defaults to 0; no constants here name its values.
     */
    public int GuestType;

    /**
     * Pwd and AccessToken have annotated getters like the other fields, so serialising a Customer
     * to JSON includes both.
     */
    public String Pwd;

    public String AccessToken;

    public String PhoneNo;

    public int IdType;

    public String IdTypeName;

    /**
     * Held as a long, so leading zeros are lost and values above Long.MAX_VALUE cannot be
     * represented.
     */
    public long CardNo;

    public String Email;

    public String CertificatePeriod;

    /**
     * Free text with no enforced values, unlike the int IdType.
     */
    public String Sex;

    public long Id;

    /**
     * BirthDay and CertificatePeriod are unparsed strings, so their format is whatever the
     * producer sends.
     */
    public String BirthDay;

    /**
     * Lowercase name is not derived from FirstName or LastName, and its JSON key is lowercase too.
     */
    public String name;

    /**
     * The field shares its name with its element type. In expressions inside this class,
     * CustomerCertificate therefore means this field, while in type positions such as the getter's
     * return type it means the class.
     */
    public List<CustomerCertificate> CustomerCertificate;

    public String OperatorName;
    public String OperatorIP;

    @JSONField(name = "OperatorName")
    public String getOperatorName() {
          return OperatorName;
    }
    @JSONField(name = "OperatorName")
    public void setOperatorName(String operatorName) {
          this.OperatorName = operatorName;
    }
    @JSONField(name = "OperatorIP")
    public String getOperatorIP() {
          return OperatorIP;
    }
    /**
     * The parameter repeats the field name, so this. is required, here and in the later setters
     * that do the same. Without it, the value would be assigned to the parameter and the field
     * would stay unchanged.
     */
    @JSONField(name = "OperatorIP")
    public void setOperatorIP(String OperatorIP) {
          this.OperatorIP = OperatorIP;
    }
    @JSONField(name = "Id")
    public long getId() {
        return Id;
    }

    @JSONField(name = "Id")
    public void setId(long id) {
        this.Id = id;
    }

    @JSONField(name = "Sex")
    public String getSex() {
        return Sex;
    }

    @JSONField(name = "Sex")
    public void setSex(String sex) {
        this.Sex = sex;
    }

    @JSONField(name = "PhoneNo")
    public String getPhoneNo() {
        return PhoneNo;
    }

    @JSONField(name = "PhoneNo")
    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    @JSONField(name = "IdType")
    public int getIdType() {
        return IdType;
    }

    @JSONField(name = "IdType")
    public void setIdType(int idType) {
        this.IdType = idType;
    }

    @JSONField(name = "IdTypeName")
    public String getIdTypeName() {
        return IdTypeName;
    }

    @JSONField(name = "IdTypeName")
    public void setIdTypeName(String idTypeName) {
        this.IdTypeName = idTypeName;
    }

    @JSONField(name = "CertificatePeriod")
    public String getCertificatePeriod() {
        return CertificatePeriod;
    }

    @JSONField(name = "CertificatePeriod")
    public void setCertificatePeriod(String certificatePeriod) {
        this.CertificatePeriod = certificatePeriod;
    }

    @JSONField(name = "IdNumber")
    public String getIdNumber() {
        return IdNumber;
    }

    @JSONField(name = "IdNumber")
    public void setIdNumber(String idNumber) {
        this.IdNumber = idNumber;
    }

    @JSONField(name = "Email")
    public String getEmail() {
        return Email;
    }

    @JSONField(name = "Email")
    public void setEmail(String email) {
        this.Email = email;
    }

    @JSONField(name = "CardNo")
    public long getCardNo() {
        return CardNo;
    }

    @JSONField(name = "CardNo")
    public void setCardNo(long cardNo) {
        this.CardNo = cardNo;
    }

    @JSONField(name = "Pwd")
    public String getPwd() {
        return Pwd;
    }

    @JSONField(name = "Pwd")
    public void setPwd(String pwd) {
        this.Pwd = pwd;
    }

    @JSONField(name = "AccessToken")
    public String getAccessToken() {
        return AccessToken;
    }

    @JSONField(name = "AccessToken")
    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    @JSONField(name = "GuestType")
    public int getGuestType() {
        return GuestType;
    }

    @JSONField(name = "GuestType")
    public void setGuestType(int GuestType) {
        this.GuestType = GuestType;
    }

    @JSONField(name = "BirthDay")
    public String getBirthDay() {
        return BirthDay;
    }

    @JSONField(name = "BirthDay")
    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    @JSONField(name = "Country")
    public String getCountry() {
        return Country;
    }

    @JSONField(name = "Country")
    public void setCountry(String Country) {
        this.Country = Country;
    }
    @JSONField(name = "CountryName")
    public String getCountryName() {
        return CountryName;
    }

    @JSONField(name = "CountryName")
    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }



    @JSONField(name = "FirstName")
    public String getFirstName() {
        return FirstName;
    }

    @JSONField(name = "FirstName")
    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    @JSONField(name = "LastName")
    public String getLastName() {
        return LastName;
    }

    @JSONField(name = "LastName")
    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    @JSONField(name = "name")
    public String getName() {
            return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
            this.name = name;
    }


    @JSONField(name = "CustomerCertificate")
    public List<CustomerCertificate> getCustomerCertificate() {
            return CustomerCertificate;
    }

    @JSONField(name = "CustomerCertificate")
    public void setCustomerCertificate(List<CustomerCertificate> CustomerCertificate) {
        this.CustomerCertificate = CustomerCertificate;
    }
    /**
     * Placement does not matter for serialVersionUID. Changing its value makes Customer objects
     * serialised earlier fail to deserialise with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
}
