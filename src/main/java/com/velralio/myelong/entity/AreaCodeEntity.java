/*
 * Dialing-region record filled from JSON by fastjson. The @JSONField names on the setters bind
 * each JSON key to its field. regRule and length describe the region's phone-number prefix and
 * digit count, and the int fields stay 0 when a key is absent.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Does not implement Serializable, so Java object serialization rejects it with
 * NotSerializableException.
 */
public class AreaCodeEntity {

    private String acCode; // 国际和地区缩写
    private String acDsc; // 国家名称
    private int language; // 语言
    private String regRule; // 手机号码前缀
    /**
     * Expected phone-number digit count; it stays 0 when the JSON omits the key.
     */
    private int length; // 手机号码长度

    public String getAcCode() {
        return acCode;
    }

    @JSONField(name = "acCode")
    public void setAcCode(String acCode) {
        this.acCode = acCode;
    }

    public String getAcDsc() {
        return acDsc;
    }

    @JSONField(name = "acDsc")
    public void setAcDsc(String acDsc) {
        this.acDsc = acDsc;
    }

    public int getLanguage() {
        return language;
    }

    @JSONField(name = "language")
    public void setLanguage(int language) {
        this.language = language;
    }

    public String getRegRule() {
        return regRule;
    }

    @JSONField(name = "regRule")
    public void setRegRule(String regRule) {
        this.regRule = regRule;
    }

    public int getLength() {
        return length;
    }

    @JSONField(name = "length")
    public void setLength(int length) {
        this.length = length;
    }

}
