/*
 * Groups the inputs for booking an invoice: the existing detail, the order id, and the allowed
 * invoice types and contents.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class BookingInvoiceParams implements Serializable
{
	public BookedInvoiceDetail bookedInvoiceDetail;

	public long orderId;

	public List<InvoiceType> invoiceTypeList;

	public List<String> invoiceContentList;

	/**
	 * Starts true, whereas the other two flags start false.
	 */
	public boolean needBookingInvoice = true;

	public boolean needTakeInfoBack;// 是否需要返回信息修改界面

	public boolean comeFromDetail;
}
