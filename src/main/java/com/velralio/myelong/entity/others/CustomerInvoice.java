/*
 * Holds the invoice details a customer supplies: title and title type, mailing address, recipient,
 * email and phone, invoice kind, optional special-invoice details, and delivery type, fee and
 * options. Most fields are public and mirrored by getters whose JSONField names fix the JSON keys.
 * invoiceType and dedicatedInvoiceInfo are private and reached only through their annotated
 * accessors. The three int constants 0, 1 and 2 are named for paper, electronic and special
 * invoices; no code in this class compares them with invoiceType.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.DedicatedInvoiceItem;
import com.velralio.myelong.entity.DelieverTypeInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CustomerInvoice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Labels 0, 1 and 2 for invoice kinds, named paper, electronic and special.
     */
    public static final int LABEL_INVOICETYPE_PAPER = 0;
    public static final int LABEL_INVOICETYPE_ELE = 1;
    public static final int LABEL_INVOICETYPE_SPECIAL = 2;
    /**
     * 发票抬头类型
     */
    public int userType = 2;
    /**
     * There is a getter for the title but no setter, so it is written through the public field.
     */
    public String InvoiceTitle;

    public List<OrderInvoiceRemark> invoiceRemark;

    @JSONField(name = "invoiceRemark")
    public List<OrderInvoiceRemark> getInvoiceRemark() {
        return invoiceRemark;
    }

    @JSONField(name = "invoiceRemark")
    public void setInvoiceRemark(List<OrderInvoiceRemark> invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    @JSONField(name = "InvoiceTitle")
    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public String Type;

    @JSONField(name = "Type")
    public String getType() {
        return Type;
    }

    public String Province;

    @JSONField(name = "Province")
    public String getProvince() {
        return Province;
    }

    public String City;

    @JSONField(name = "City")
    public String getCity() {
        return City;
    }

    public String District;

    @JSONField(name = "District")
    public String getDistrict() {
        return District;
    }

    public String Address;

    @JSONField(name = "Address")
    public String getAddress() {
        return Address;
    }

    public String PostCode;

    @JSONField(name = "PostCode")
    public String getPostCode() {
        return PostCode;
    }

    public String Email;
    /**
     * electronicInvoiceEmail has no annotated accessor, unlike Email, which is pinned to the key
     * "Email" by its getter.
     */
    public String electronicInvoiceEmail;

    @JSONField(name = "Email")
    public String getEmail() {
        return Email;
    }

    public String Receiver;

    @JSONField(name = "Receiver")
    public String getReceiver() {
        return Receiver;
    }

    /**
     * ITIN has no accessor at all and is reached only through the public field.
     */
    public String ITIN;

    /**
     * The key "phone" is set on the field and on both accessors, all in lower case, unlike the
     * capitalized keys of the address fields.
     */
    @JSONField(name = "phone")
    public String phone;

    @JSONField(name = "phone")
    public String getPhone() {
        return phone;
    }

    @JSONField(name = "phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JSONField(name = "invoiceType")
    public int getInvoiceType() {
        return invoiceType;
    }

    @JSONField(name = "invoiceType")
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * The field is declared after its accessors. As a private int it is 0 until set, the same
     * number as LABEL_INVOICETYPE_PAPER.
     */
    private int invoiceType;

    /**
     * 专票信息
     */
    private DedicatedInvoiceItem dedicatedInvoiceInfo;

    @JSONField(name = "dedicatedInvoiceInfo")
    public DedicatedInvoiceItem getDedicatedInvoiceInfo() {
        return dedicatedInvoiceInfo;
    }

    @JSONField(name = "dedicatedInvoiceInfo")
    public void setDedicatedInvoiceInfo(DedicatedInvoiceItem dedicatedInvoiceInfo) {
        this.dedicatedInvoiceInfo = dedicatedInvoiceInfo;
    }

    /**
     * 配送方式
     */
    public int delieverFeeType;
    /**
     * 配送费用
     */
    public BigDecimal delieverFeeAmount;
    /**
     * 配送方式中文描述
     */
    public String delieverTypeFullName;

    /**
     * 发票配送方式列表
     **/
    public List<DelieverTypeInfo> delieverTypeInfos;

    /**
     * The delivery accessors carry no JSONField, so their property names follow the delieverFee
     * spelling as written.
     */
    public int getDelieverFeeType() {
        return delieverFeeType;
    }

    public void setDelieverFeeType(int delieverFeeType) {
        this.delieverFeeType = delieverFeeType;
    }

    /**
     * The fee amount is a BigDecimal and stays null until set, while delieverFeeType defaults to
     * 0.
     */
    public BigDecimal getDelieverFeeAmount() {
        return delieverFeeAmount;
    }

    public void setDelieverFeeAmount(BigDecimal delieverFeeAmount) {
        this.delieverFeeAmount = delieverFeeAmount;
    }

    public String getDelieverTypeFullName() {
        return delieverTypeFullName;
    }

    public void setDelieverTypeFullName(String delieverTypeFullName) {
        this.delieverTypeFullName = delieverTypeFullName;
    }
}
