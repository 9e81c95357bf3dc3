/*
 * Request carrying every editable field of one customer, keyed by card number and customer id,
 * including certificates, holder and guest flags and optional student data.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;
import java.util.List;

public class CustomerModifyReq extends RequestOption {
	public long cardNo;
	public long customerId;//传要修改的顾客id
	public String fullName;
	public int sex;// 0:男 1:女
	public Date birthday;
	public String phoneNo;
	public String email;
	public String country;
	public String city;
	public String firstName;
	public String lastName;
	public List<Certificate> certificates;//证件信息
	public int isCardHolder;
	public int guestType;
	public String areaCode;//修改顾客传
	public Student student;
}
