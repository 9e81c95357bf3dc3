package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * Same address fields as SaveOrUpdateAddressV2Req minus cardNo, so one maps onto the other field
 * by field.
 */
public class GetAddressV2 implements Serializable{
	private static final long serialVersionUID = 1L;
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
	 /**国家**/
	 public String country;
	 /**省份**/
	 public String province;
	 /**城市**/
	 public String city;
	 /**详细地址**/
	 public String addressContent;
	 /**地区**/
	 public String area;
	 /**区号**/
	 public String areaCode;
	
}
