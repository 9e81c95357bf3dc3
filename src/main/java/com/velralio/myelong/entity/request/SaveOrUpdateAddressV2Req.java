package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * One request serves both save and update; addressId is a primitive long, so an unset id goes out
 * as 0, and isDefault defaults to false.
 */
public class SaveOrUpdateAddressV2Req extends RequestOption{
		 /*持卡人ID*/
		 public long cardNo;
		 /*地址ID*/
		 public long addressId;
		 /*是否为默认地址*/
		 public boolean isDefault;
		 /*地址编号*/
		 public String addressNumber;
		 /*邮编*/
		 public String postCode;
		 /*姓名*/
		 public String name;
		 /*联系电话*/
		 public String phoneNo;
		 /*国家*/
		 public String country;
		 /*省份*/
		 public String province;
		 /*城市*/
		 public String city;
		 /*详细地址*/
		 public String addressContent;
		 /*地区*/
		 public String area;
		 /*电话区号*/
		 public String areaCode;
}
