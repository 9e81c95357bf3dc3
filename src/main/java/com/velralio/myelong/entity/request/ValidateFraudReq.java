/*
 * Request with a private int key and String value behind getters and setters; toString renders
 * both as one line of text.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class ValidateFraudReq extends RequestOption{
    private int fraudKey;
    private String fraudValue;

    public int getFraudKey() {
        return fraudKey;
    }

    public void setFraudKey(int fraudKey) {
        this.fraudKey = fraudKey;
    }

    public String getFraudValue() {
        return fraudValue;
    }

    public void setFraudValue(String fraudValue) {
        this.fraudValue = fraudValue;
    }

    @Override
	public String toString() {
		// Only fraudValue is quoted, so a null value prints as 'null' inside the quotes.
		return "ValidateFraudReq{fraudKey=" + fraudKey + ", fraudValue='"
				+ fraudValue + "'}";
	}
}
