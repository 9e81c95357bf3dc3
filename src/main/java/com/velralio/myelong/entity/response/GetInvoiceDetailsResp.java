/*
 * Holds a list of NewInvoice details with the error code, message and flag, and declares no other
 * state.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetInvoiceDetailsResp implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ErrorCode; // 错误码

	public String ErrorMessage; // 错误详情

	public boolean IsError; // 是否错误

	public List<NewInvoice> invoiceList; // 发票详情列表

}
