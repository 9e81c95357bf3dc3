/*
 * Serializable address with name, full description, administrative parts, post code and
 * coordinates, all as public fields.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class MyElongAddressEntity implements Serializable{
	public String addressName;
	public String addressFullDesc;
	public String addressProvince;
	public String addressCity;
	public String addressDistrict;
	public String addressPostCode;
	public double addressLatitude;
	public double addressLongitude;
	
	@Override
	public String toString() {
		// Strings are wrapped in single quotes and doubles are not; a null string prints as
		// addressName='null'.
		return "MyElongAddressEntity{" +
				"addressName='" + addressName + '\'' +
				", addressFullDesc='" + addressFullDesc + '\'' +
				", addressProvince='" + addressProvince + '\'' +
				", addressCity='" + addressCity + '\'' +
				", addressDistrict='" + addressDistrict + '\'' +
				", addressPostCode='" + addressPostCode + '\'' +
				", addressLatitude=" + addressLatitude +
				", addressLongitude=" + addressLongitude +
				'}';
	}
}
