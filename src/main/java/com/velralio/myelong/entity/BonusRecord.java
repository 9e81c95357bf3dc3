/*
 * Holds one red packet of the member as the server describes it; floatStatus decides which of the
 * two face values applies, and times are kept as the strings received. Nothing here parses, checks
 * or derives a value; the class only stores what its setters are given.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * One red packet (bonus) of the member: its face value, validity and the businesses it can be
 * used for.
 */
public class BonusRecord implements Serializable {

    /**
     * Kept fixed so records written by Java serialization can still be read after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private long bounsRecordId;

    /**
     * 2 means a discount packet (discountFaceValue), otherwise a cash packet (bonusFaceValue).
     */
    private int floatStatus;

    /**
     * Read only when floatStatus is 2; for any other value bonusFaceValue is the packet's value.
     */
    private double discountFaceValue;

    private double bonusFaceValue;

    private String bonusName;

    private String rechargeTypeName;

    /**
     * The three times stay as received strings; no format is enforced here.
     */
    private String receiveTime;

    private String usedEndTime;

    private String bonusEndTime;

    /**
     * -1 expired, 0 not yet active, 1 active.
     */
    private int status;

    private String[] businessTypes;

    public long getBounsRecordId() {
        return bounsRecordId;
    }

    public void setBounsRecordId(long bounsRecordId) {
        this.bounsRecordId = bounsRecordId;
    }

    public int getFloatStatus() {
        return floatStatus;
    }

    public void setFloatStatus(int floatStatus) {
        this.floatStatus = floatStatus;
    }

    public double getDiscountFaceValue() {
        return discountFaceValue;
    }

    public void setDiscountFaceValue(double discountFaceValue) {
        this.discountFaceValue = discountFaceValue;
    }

    public double getBonusFaceValue() {
        return bonusFaceValue;
    }

    public void setBonusFaceValue(double bonusFaceValue) {
        this.bonusFaceValue = bonusFaceValue;
    }

    public String getBonusName() {
        return bonusName;
    }

    public void setBonusName(String bonusName) {
        this.bonusName = bonusName;
    }

    public String getRechargeTypeName() {
        return rechargeTypeName;
    }

    public void setRechargeTypeName(String rechargeTypeName) {
        this.rechargeTypeName = rechargeTypeName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getUsedEndTime() {
        return usedEndTime;
    }

    public void setUsedEndTime(String usedEndTime) {
        this.usedEndTime = usedEndTime;
    }

    public String getBonusEndTime() {
        return bonusEndTime;
    }

    public void setBonusEndTime(String bonusEndTime) {
        this.bonusEndTime = bonusEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this record.
     */
    public String[] getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(String[] businessTypes) {
        this.businessTypes = businessTypes;
    }
}
