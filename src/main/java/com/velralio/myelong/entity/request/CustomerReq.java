package com.velralio.myelong.entity.request;

/**
 * Adds a frequent traveller: CustomerRequest with the traveller's name under the key "Name".
 */
public class CustomerReq extends CustomerRequest {
	private static final long serialVersionUID = 1L;
	public String Name;
}
