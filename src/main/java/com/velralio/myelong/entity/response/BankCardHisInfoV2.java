package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.RiskControlEntity;

import java.io.Serializable;

/**
 * Several types differ from SaveOrUpdateBankCardV2Req. bankCardType and birthday are Strings here,
 * and isOutCard and cardCategoryId are primitive ints, so they read as 0 rather than null.
 */
public class BankCardHisInfoV2 implements Serializable{
	/**
	 * Fixed so serialized instances stay readable after fields are added; changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**持卡人ID**/
	public long cardNo;
	/**银行卡历史ID**/
	public long cardHistoryId;
	/**卡所属银行**/
	public String bank;
	/**银行卡号**/
	public String bankCardNo;
	/**银行卡类型**/
	public String bankCardType;
	/**银行持卡人**/
	public String bankCardHolder;
	/**银行卡有效期**/
	public String bankCardValidDate;
	/**账单国家**/
	public String billingCountry;
	/**验证结果**/
	public int validResult;
	/**最后4位银行卡号**/
	public String bankCardLast4Num;

	/** 证件号 **/
	public String certificateNo;
	/** 证件类型 **/
	public int certificateType;
	/** 性别 **/
	public String gender;
	/** 出生年月 **/
	public String birthday;

	/** 邮编 **/
	public String postalCode;
	/** 名 **/
	public String firstName;
	/** 国籍 **/
	public String citizenShip;
	/** 信用等级 **/
	public String creditLevel;
	/** 城市 **/
	public String city;
	/** 中间名 **/
	public String middleName;
	/** 国家 **/
	public String country;
	/** 姓 **/
	public String lastName;
	/** 电子邮箱 **/
	public String email;
	/** 地址1 **/
	public String address1;
	/**  省/洲 **/
	public String province ;
	/** 电话--->手机号 **/
	public String mobile;
	/** 电话2 **/
	public String phoneNumber2;
	/** 地址2 **/
	public String address2;
	/** 电话1 **/
	public String phoneNumber1;
	/** ESSN_ last 4 digit **/
	public String custSsNum;
	/** 是否外卡 **/
	public int isOutCard;
	/** 卡种 **/
	public int cardCategoryId;
	/** 扩展信息 **/
	public  String extension;

	/**
	 * 风控信息
	 */
	public RiskControlEntity riskControlEntity;
}
