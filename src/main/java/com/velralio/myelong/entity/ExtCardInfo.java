/*
 * Serializable set of extended cardholder details, all kept as public snake_case String fields:
 * dates, gender, citizenship, contact data, first and last name, address, billing city, country
 * and province, postal code, home phone and bank. No field is validated or converted, so although
 * gender is documented as "M" or "F", any string is accepted.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 扩展信用卡信息
 * 
 */
public class ExtCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 开卡日期
     */
    public String  first_register_date;

    /**
     * 性别("M"或者"F")
     */
    public String  gender;

    /**
     * 生日
     */
    public String  birthday;

    /**
     * 国籍
     */
    public String  citizen_ship;

    /**
     * 邮箱
     */
    public String  email;

    /**
     * 名字
     */
    public String  cust_fname;

    /**
     * 姓
     */
    public String  cust_lname;

    /**
     * 所在国家
     */
    public String  country;

    /**
     * 用户地址
     */
    public String  cust_address;

    /**
     * 用户市
     */
    public String  billing_city;

    /**
     * 地区
     */
    public String  billing_country;

    /**
     * 用户省
     */
    public String  billing_province;

    /**
     * 用户邮编
     */
    public String  cust_postal_cd;

    /**
     * 用户家庭电话
     */
    public String  cust_home_phone;

    /**
     * 银行
     */
    public String  bank;
}
