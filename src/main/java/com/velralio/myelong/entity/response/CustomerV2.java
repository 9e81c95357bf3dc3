/*
 * Serializable customer record keyed by cardholder and customer ids. It holds the name parts, an
 * int sex and guest type, a birthday, contact fields, country and country name, a list of
 * Certificate entries and a Student record.
 */
package com.velralio.myelong.entity.response;

import com.velralio.myelong.entity.request.Certificate;
import com.velralio.myelong.entity.request.Student;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Element type of both the customers list and the grayCustomers list in CustomerGetResp.
 */
public class CustomerV2  implements Serializable{
	private static final long serialVersionUID = 1L;

	/**持卡人ID**/
	 public long cardNo;
	 
	 /**客户ID**/
	 public long customerId;
	 
	 /**国家**/
	 public String country;
	 
	 /**国籍中文名称**/
	 public String countryName;
	 
	 /**姓名**/
	 public String fullName;
	 
	 /**性别**/
	 public int sex;
	 
	 /**是否持卡人**/
	 public int isCardHolder;
	 
	 /**出生年月**/
	 public Date birthday;
	 
	 /**名**/
	 public String firstName;
	 
	 /**姓**/
	 public String lastName;
	 
	 /**客人类型**/
	 public  int guestType;
	 
	 /**电话**/
	 public  String phoneNo;
	 
	 /**电子邮件**/
	 public  String email;
	 
	 /**城市**/
	 public  String city;

	 /**电话区号**/
	 public  String areaCode;

	 /**证件列表**/
	 public List<Certificate> certificates;

	 /**学生信息**/
	 public Student student;
	 
}
