/*
 * Reply listing reissuable invoices, with an error flag, code and message, a total amount and an
 * end-of-page marker. Fields are private and are bound through setters that carry fastjson
 * @JSONField names.
 */
package com.velralio.myelong.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.ReissueInvoiceEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ReissueInvoiceListResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    //是否界面错误
    private boolean IsError = false;
    //界面错误信息
    private String ErrorMessage = "";
    //界面错误代码
    private String ErrorCode = "";
    //查找的重开发票的详细
    private List<ReissueInvoiceEntity> reissueInvoiceEntities;
    //可重开发票总金额
    private BigDecimal totalValidMoney;
    /**
     * 是否查到最后一页，为true时代表没有数据了，为False时代表有数据
     */
    private boolean isEndPage;

    public boolean isIsError() {
        return IsError;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    /**
     * Starts as an empty string rather than null, as ErrorCode does, so reading it before any
     * setter call gives "".
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public List<ReissueInvoiceEntity> getReissueInvoiceEntities() {
        return reissueInvoiceEntities;
    }

    /**
     * Maps the JSON key reissueInvoiceList onto a field with a different name; without this
     * annotation the list would not be filled from that key.
     */
    @JSONField(name = "reissueInvoiceList")
    public void setReissueInvoiceEntities(List<ReissueInvoiceEntity> reissueInvoiceEntities) {
        this.reissueInvoiceEntities = reissueInvoiceEntities;
    }

    /**
     * BigDecimal keeps the money total exact; it is null until set.
     */
    public BigDecimal getTotalValidMoney() {
        return totalValidMoney;
    }

    @JSONField(name = "totalValidMoney")
    public void setTotalValidMoney(BigDecimal totalValidMoney) {
        this.totalValidMoney = totalValidMoney;
    }

    /**
     * The accessors isEndPage and setEndPage give the derived property endPage; the annotation on
     * the setter binds the key isEndPage instead.
     */
    public boolean isEndPage() {
        return isEndPage;
    }
    
    @JSONField(name = "isEndPage")
    public void setEndPage(boolean isEndPage) {
        this.isEndPage = isEndPage;
    }
}
