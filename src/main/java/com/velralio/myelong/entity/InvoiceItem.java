/*
 * Serializable view of one invoice, read from and written to JSON by fastjson. Each private field
 * has a getter and a setter whose @JSONField name matches the field's own annotation, so reading
 * and writing use the same key. That key is often capitalized (InvoiceNo, Amount) rather than the
 * Java name. Holds the amount, title and type, receiver details, remarks, a nested
 * dedicated-invoice block, download links and an asynchronous issuing status. No method does more
 * than return or store one field.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.entity.others.OrderInvoiceRemark;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class InvoiceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key must stay the same on the field, the getter and the setter; changing only one makes
	 * the serialized and deserialized key names differ.
	 */
	@JSONField(name="InvoiceNo")
	private String invoiceNo;
	/**
	 * Primitive, so an absent IsInvoiced key leaves false; the annotations keep the key from
	 * following the isInvoiced()/setInvoiced accessor names.
	 */
	@JSONField(name="IsInvoiced")
	private boolean isInvoiced;
	/**
	 * BigDecimal keeps the decimal amount exact instead of rounding it through a double.
	 */
	@JSONField(name="Amount")
	private BigDecimal amount;
	@JSONField(name="Title")
	private String title;
	@JSONField(name="InvoiceType")
	private String invoiceType;
	@JSONField(name="Address")
	private String address;
	@JSONField(name="Desc")
	private String desc;
	/**
	 * Keys RecevierName and RecevierPhone must match the incoming JSON letter for letter.
	 */
	@JSONField(name="RecevierName")
	private String recevierName;
	@JSONField(name="RecevierPhone")
	private String recevierPhone;
	@JSONField(name="InvoiceCreateDate")
	private String invoiceCreateDate;
	/**
	 * Boxed Boolean here and for IsMergeInvoice, unlike IsInvoiced, so a missing key leaves null;
	 * check for null before unboxing.
	 */
	@JSONField(name="IsInvoiceHoldRemark")
	private Boolean isInvoiceHoldRemark;
	@JSONField(name="InvoiceRemark")
	private List<OrderInvoiceRemark> invoiceRemark;
	@JSONField(name="IsMergeInvoice")
	private Boolean isMergeInvoice;
	/**
	 * Primitive int, so a missing InvoiceId key reads as 0.
	 */
	@JSONField(name="InvoiceId")
	private int invoiceId;

	/**
	 * The lower-case keys from here on (invoiceCategory, urlForWeixinCardPack,
	 * dedicatedInvoiceInfo) are matched exactly, just like the capitalized ones above.
	 */
	@JSONField(name = "invoiceCategory")
	private int invoiceCategory;

	@JSONField(name = "urlForWeixinCardPack")
	private String urlForWeixinCardPack;

	/**
	 * No field annotation; the key processStatus comes from the annotated getter and setter. An
	 * absent key leaves 0, which the listed codes count as applying, not -1.
	 */
	private int processStatus; //异步开票流程状态(-1 未申请,  0 申请中,  1 开票中, -2 申请失败,  2 申请成功)
	@JSONField(name = "dedicatedInvoiceInfo")
	private DedicatedInvoiceItem dedicatedInvoiceInfo;// 专票信息

	/**
	 * Like processStatus, this is tied to JSON only through its annotated accessors, under the key
	 * urlForPDF.
	 */
	private String urlForPDF;  //PDF文件下载地址

	@JSONField(name = "InvoiceNo")
	public String getInvoiceNo() {
		return invoiceNo;
	}

	@JSONField(name = "InvoiceNo")
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	@JSONField(name = "IsInvoiced")
	public boolean isInvoiced() {
		return isInvoiced;
	}

	@JSONField(name = "IsInvoiced")
	public void setInvoiced(boolean invoiced) {
		isInvoiced = invoiced;
	}

	@JSONField(name = "Amount")
	public BigDecimal getAmount() {
		return amount;
	}


	@JSONField(name = "Amount")
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@JSONField(name = "Title")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "Title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "InvoiceType")
	public String getInvoiceType() {
		return invoiceType;
	}

	@JSONField(name = "InvoiceType")
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	@JSONField(name = "Address")
	public String getAddress() {
		return address;
	}

	@JSONField(name = "Address")
	public void setAddress(String address) {
		this.address = address;
	}

	@JSONField(name = "Desc")
	public String getDesc() {
		return desc;
	}

	@JSONField(name = "Desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@JSONField(name = "RecevierName")
	public String getRecevierName() {
		return recevierName;
	}

	@JSONField(name = "RecevierName")
	public void setRecevierName(String recevierName) {
		this.recevierName = recevierName;
	}

	@JSONField(name = "RecevierPhone")
	public String getRecevierPhone() {
		return recevierPhone;
	}

	@JSONField(name = "RecevierPhone")
	public void setRecevierPhone(String recevierPhone) {
		this.recevierPhone = recevierPhone;
	}

	@JSONField(name = "InvoiceCreateDate")
	public String getInvoiceCreateDate() {
		return invoiceCreateDate;
	}

	@JSONField(name = "InvoiceCreateDate")
	public void setInvoiceCreateDate(String invoiceCreateDate) {
		this.invoiceCreateDate = invoiceCreateDate;
	}

	@JSONField(name = "IsInvoiceHoldRemark")
	public Boolean getIsInvoiceHoldRemark() {
		return isInvoiceHoldRemark;
	}

	@JSONField(name = "IsInvoiceHoldRemark")
	public void setIsInvoiceHoldRemark(Boolean isInvoiceHoldRemark) {
		this.isInvoiceHoldRemark = isInvoiceHoldRemark;
	}

	@JSONField(name = "InvoiceRemark")
	public List<OrderInvoiceRemark> getInvoiceRemark() {
		return invoiceRemark;
	}

	@JSONField(name = "InvoiceRemark")
	public void setInvoiceRemark(List<OrderInvoiceRemark> invoiceRemark) {
		this.invoiceRemark = invoiceRemark;
	}

	@JSONField(name = "IsMergeInvoice")
	public Boolean getIsMergeInvoice() {
		return isMergeInvoice;
	}

	@JSONField(name = "IsMergeInvoice")
	public void setIsMergeInvoice(Boolean isMergeInvoice) {
		this.isMergeInvoice = isMergeInvoice;
	}

	@JSONField(name = "InvoiceId")
	public int getInvoiceId() {
		return invoiceId;
	}

	@JSONField(name = "InvoiceId")
	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	@JSONField(name = "invoiceCategory")
	public int getInvoiceCategory() {
		return invoiceCategory;
	}

	@JSONField(name = "invoiceCategory")
	public void setInvoiceCategory(int invoiceCategory) {
		this.invoiceCategory = invoiceCategory;
	}

	@JSONField(name = "urlForWeixinCardPack")
	public String getUrlForWeixinCardPack() {
		return urlForWeixinCardPack;
	}

	@JSONField(name = "urlForWeixinCardPack")
	public void setUrlForWeixinCardPack(String urlForWeixinCardPack) {
		this.urlForWeixinCardPack = urlForWeixinCardPack;
	}

	@JSONField(name = "dedicatedInvoiceInfo")
	public DedicatedInvoiceItem getDedicatedInvoiceInfo() {
		return dedicatedInvoiceInfo;
	}

	@JSONField(name = "dedicatedInvoiceInfo")
	public void setDedicatedInvoiceInfo(DedicatedInvoiceItem dedicatedInvoiceInfo) {
		this.dedicatedInvoiceInfo = dedicatedInvoiceInfo;
	}

	@JSONField(name = "urlForPDF")
	public String getUrlForPDF() {
		return urlForPDF;
	}

	@JSONField(name = "urlForPDF")
	public void setUrlForPDF(String urlForPDF) {
		this.urlForPDF = urlForPDF;
	}

	@JSONField(name = "processStatus")
	public int getProcessStatus() {
		return processStatus;
	}

	@JSONField(name = "processStatus")
	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}
}
