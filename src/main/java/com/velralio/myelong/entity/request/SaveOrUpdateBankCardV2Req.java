package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

/**
 * Some fields are boxed and some primitive. cardHistoryId, bankCardType, isOutCard and
 * cardCategoryId stay null when unset. bankCardInputType, certificateType and memberSource default
 * to 0 instead.
 */
public class SaveOrUpdateBankCardV2Req extends RequestOption{
		 /*持卡人ID*/
		 public long cardNo;
		 /*银行卡历史ID*/
		 public Long cardHistoryId;
		 /*卡号所属银行*/
		 public String bank;
		 /*银行卡类型*/
		 public Integer bankCardType;
		 /*银行卡持卡人*/
		 public String bankCardHolder;
		 /*银行卡有效期*/
		 public String bankCardValidDate;
		 /*账单国家*/
		 public String billingCountry;
		 /*银行卡信息录入方式*/
		 public  int bankCardInputType;
		 /*银行卡号*/
		 public String bankCardNo;

		 /*性别*/
		 public String gender;

		 /*证件号*/
		 public String certificateNo;

		 /*证件类型*/
		 public int certificateType;

		 /*出生日期*/
		 public Date birthday;

		 /*邮编*/
		 public String postalCode;

		 /*名*/
		 public String firstName;

		 /*国籍*/
		 public String citizenShip;

		 /*信用等级*/
		 public String creditLevel;

		 /*城市*/
		 public String city;

		 /*中间名*/
		 public String middleName;

		 /*国家*/
		 public String country;

		 /*姓*/
		 public String lastName;

		 /*电子邮箱*/
		 public String email;

		 /*地址1*/
		 public String address1;

		 /*省份*/
		 public String province;

		 /*电话--->手机号*/
		 public String mobile;

		 /*电话2*/
		 public String phoneNumber2;

		 /*地址2*/
		 public String address2;

		 /*电话1*/
		 public String phoneNumber1;

		 /*ESSN_ last 4 digit*/
		 public String custSsNum;

		 /**是否外卡*/
		 public Integer isOutCard;
		 /*卡种Id*/
		 public Integer cardCategoryId;

		 //会员来源
		 public int memberSource;
					  
}
