/*
 * Describes a full-cut offer with four BigDecimal amounts: full amount, cut amount, upper limit
 * and off amount. The private fields use camelCase, while each getter and setter pair carries a
 * capitalized JSONField name such as FullAmount, so fastjson reads and writes the capitalized
 * keys. All four amounts are null until set, so code that compares or adds them must handle null.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;

public class FullCutDesc implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal fullAmount;

    @JSONField(name = "FullAmount")
    public BigDecimal getFullAmount() {
        return fullAmount;
    }

    @JSONField(name = "FullAmount")
    public void setFullAmount(BigDecimal fullAmount) {
        this.fullAmount = fullAmount;
    }

    private BigDecimal cutAmount;

    @JSONField(name = "CutAmount")
    public BigDecimal getCutAmount() {
        return cutAmount;
    }

    @JSONField(name = "CutAmount")
    public void setCutAmount(BigDecimal cutAmount) {
        this.cutAmount = cutAmount;
    }

    private BigDecimal upperLimit;

    @JSONField(name = "UpperLimit")
    public BigDecimal getUpperLimit() {
        return upperLimit;
    }

    @JSONField(name = "UpperLimit")
    public void setUpperLimit(BigDecimal upperLimit) {
        this.upperLimit = upperLimit;
    }

    private BigDecimal offAmount;

    @JSONField(name = "OffAmount")
    public BigDecimal getOffAmount() {
        return offAmount;
    }

    @JSONField(name = "OffAmount")
    public void setOffAmount(BigDecimal offAmount) {
        this.offAmount = offAmount;
    }

}
