/*
 * Serializable pair of an int invoice type and its text with plain accessors; with no annotations,
 * the JSON keys follow the accessor names invoiceType and typeContent.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class InvoiceType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String TypeContent;

	private int invoiceType;

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getTypeContent() {
		return TypeContent;
	}

	public void setTypeContent(String typeContent) {
		TypeContent = typeContent;
	}

}
