/*
 * Serializable record of one stored bank card. It holds the issuer, card number, holder name,
 * country, province, city, bound phone number, an int validity value, an image URL and a card
 * category id.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 获取银行卡历史
 */
public class BankCardHistory implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 银行卡历史ID **/
	public long id;

	/** 所属银行 **/
	public String cardIssuer;

	/** 银行卡号 **/
	public String bankNumber;

	/** 国家 **/
	public String country;

	/** 省份 **/
	public String province;

	/** 所在城市 **/
	public String city;

	/** 银行卡持卡人姓名 **/
	public String holderName;

	/** 银行卡绑定手机号码 **/
	public String phoneNo;

	/** 是否可用 **/
	public int valid;

	/**
	 * Plain boolean with no description of its own; it stays false unless it is set.
	 */
	public boolean bankCardSelected;

	/** 银行卡图片 **/
	public String bankImgUrl;

	/**
	 * 卡种ID
	 */
	public int cardCategoryId;
}
