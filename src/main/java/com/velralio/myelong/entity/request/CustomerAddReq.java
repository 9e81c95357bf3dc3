/*
 * Request body for adding a traveller. It carries name parts, contact details, a certificate list
 * and optional student data, along with the owning member's cardNo and a customerId.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;
import java.util.List;

public class CustomerAddReq extends RequestOption {
	public int sex;
	public String fullName;
	public String lastName;
	public String firstName;
	public Date birthday;
	public String areaCode;
	public String phoneNo;
	public String email;
	public List<Certificate> certificates;
	public int guestType;
	public String country;
	public String city;
	public long cardNo;
	public long customerId;
	public Student student;
}
