/*
 * Pairs a card's PaymentProductAttributeV2 with its BankCardHisInfoV2 details as one entry of the
 * bank card history list.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class BankCardHistoryV2 implements Serializable{
	private static final long serialVersionUID = 1L;

	/**银行卡属性 **/
    public PaymentProductAttributeV2 attribute;
    /**银行卡信息**/
    public BankCardHisInfoV2 bankCardHisInfo;
}
