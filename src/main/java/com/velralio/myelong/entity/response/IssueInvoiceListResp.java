/*
 * One page of issued invoices, with an error flag, code and message and an end-of-page marker.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.IssueInvoice;

import java.io.Serializable;
import java.util.List;

public class IssueInvoiceListResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	/**
	 * IsError and isEndPage both read false when never set.
	 */
	public boolean IsError;
	/**
	 * 是否查到最后一页，为true时代表没有数据了，为False时代表有数据
	 */
	public boolean isEndPage;
	/**
	 * 返回的数据列表
	 */
	public List<IssueInvoice> invoiceList;
}
