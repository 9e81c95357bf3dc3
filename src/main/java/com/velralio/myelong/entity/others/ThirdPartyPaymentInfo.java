/*
 * Bean carrying the parameters of one third-party payment: the provider, amounts, payment type,
 * status, currency, callback and cancel URLs, subject, body and request time. Fields are private
 * and reached only through plain getters and setters, with no validation or conversion. Under
 * JavaBean naming, the properties come out as paymentProviderId, requestdate and so on, derived
 * from the accessor names rather than from the capitalized field names.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class ThirdPartyPaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 支付方式(1=支付宝,2=银联基金)
	private int PaymentProviderId;
	// 支付金额
	private Double PaymentAmount;
	// 付款类型0=订单付，1=担保类型付，2=租车类型付
	private int OperationType;
	// 订单状态 0=新订单 1=已支付
	private int Status;
	// 客服费
	private Double CustomerServiceAmount;
	// 币种 0=人民币 1=美圆
	private int Currency;
	// 支付途径
	private int PaymentMethod;
	// 回调URL
	private String ReturnUrl;
	// 取消URL
	private String CancelUrl;
	// 订单名称
	private String Subject;
	// 订单描述
	private String Body;
	// 请求时间,yyyyMMddhhmmss
	private String Requestdate;

	public int getPaymentProviderId() {
		return PaymentProviderId;
	}

	public void setPaymentProviderId(int paymentProviderId) {
		PaymentProviderId = paymentProviderId;
	}

	public Double getPaymentAmount() {
		return PaymentAmount;
	}

	public void setPaymentAmount(Double paymentAmount) {
		PaymentAmount = paymentAmount;
	}

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public Double getCustomerServiceAmount() {
		return CustomerServiceAmount;
	}

	public void setCustomerServiceAmount(Double customerServiceAmount) {
		CustomerServiceAmount = customerServiceAmount;
	}

	public int getCurrency() {
		return Currency;
	}

	public void setCurrency(int currency) {
		Currency = currency;
	}

	public int getPaymentMethod() {
		return PaymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		PaymentMethod = paymentMethod;
	}

	public String getReturnUrl() {
		return ReturnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}

	public String getCancelUrl() {
		return CancelUrl;
	}

	public void setCancelUrl(String cancelUrl) {
		CancelUrl = cancelUrl;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getRequestdate() {
		return Requestdate;
	}

	public void setRequestdate(String requestdate) {
		Requestdate = requestdate;
	}

}
