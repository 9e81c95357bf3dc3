/*
 * Request body for modifying a saved traveller, identified by Id under member CardNo, with name,
 * birth date, contact, certificate and nationality fields plus operator details.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.CustomerCertificate;

import java.util.Date;
import java.util.List;

/**
 * 修改常用旅客请求类
 */
public class CustomerRequest extends RequestOption {
	private static final long serialVersionUID = 1L;
	public String AccessToken;
	/**
	 * Stays 0 unless a caller sets another guest type.
	 */
	public int GuestType = 0;
	public String LastName;
	public String FirstName;
	public Date BirthDay;
	public String Sex;
	public String PhoneNo;
	public String Email;
	public String IdNumber;
	public String CertificatePeriod;
	public int IdType;
	public String IdTypeName;
	public String Country;// 常用旅客国籍拆分后的国家
	public String CountryName;// 常用旅客国籍拆分后的国家名
	public String OperatorName;// 操作人
	public String OperatorIP;// 操作IP
	public List<CustomerCertificate> CustomerCertificate;// 旅客多证件列表
	/**
	 * Held as a byte, so only codes from -128 to 127 fit; it stays 0 unless the caller sets
	 * another code.
	 */
	public byte CustomerType = 0;// 旅客类型, 0:普通旅客, 6:住人, 7:出行旅客
	public long Id;
	public long CardNo;
	public String name; // 旅客姓名
	public String Pwd; // 用户密码
	public boolean isDeleteFirst; // 是否需要先删除常用旅客

}
