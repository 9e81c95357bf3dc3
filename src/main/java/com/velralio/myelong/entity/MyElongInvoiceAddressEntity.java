/*
 * Serializable saved address for invoice mailing, mapped to JSON by fastjson. Private fields go
 * through accessors whose annotations set the keys, mostly capitalized (Id, AddressContent,
 * PhoneNo), while province and city stay lower-case. The public fields addressDoorNum, addressArea
 * and area bind by their own names.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 描述：常用地址信息
 */
public class MyElongInvoiceAddressEntity implements Serializable {

	/**
	 * Read under the key Id; an absent key leaves 0.
	 */
	private long id; // 地址ID
	public String addressDoorNum; // 门牌号
	public String addressArea; // 区域名称
	public String area;

	private String addressContent; // 地址内容
	/**
	 * defAddress and isDefault are separate fields read from separate keys, DefAddress and
	 * IsDefault, so setting one does not change the other.
	 */
	private boolean defAddress; // 是否是默认地址
	private String province; // 省
	private String city; // 市
	private String areaCode = "";// 区域编码
	private String name;// 收件人 信收人
	/**
	 * Stored in Java as phoneNumber but read and written under the key PhoneNo.
	 */
	private String phoneNumber;// 手机号码 信收人手机
	private boolean isDefault; // 是否设置为默认地址
	private String postCode;// 邮编
	/**
	 * Unlike the fields above it has no JSON annotation; the page flips it through setChecked.
	 */
	private boolean isChecked;//地址开发票中作为选中项，非接口返回值，在此点做个标记

	@JSONField(name = "Id")
	public long getId() {
		return id;
	}

	@JSONField(name = "Id")
	public void setId(long id) {
		this.id = id;
	}

	@JSONField(name="AddressContent")
	public String getAddressContent() {
		return addressContent;
	}

	@JSONField(name="AddressContent")
	public void setAddressContent(String addressContent) {
		this.addressContent = addressContent;
	}

	@JSONField(name="DefAddress")
	public boolean isDefAddress() {
		return defAddress;
	}

	@JSONField(name="DefAddress")
	public void setDefAddress(boolean defAddress) {
		this.defAddress = defAddress;
	}

	@JSONField(name="PostCode")
	public String getPostCode() {
		return postCode;
	}

	@JSONField(name="PostCode")
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	@JSONField(name="Name")
	public String getName() {
		return name;
	}

	@JSONField(name="Name")
	public void setName(String name) {
		this.name = name;
	}

	@JSONField(name="PhoneNo")
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@JSONField(name="PhoneNo")
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Both isDefault() and setDefault() carry the annotation, so the key stays IsDefault instead
	 * of the name derived from the accessors.
	 */
	@JSONField(name="IsDefault")
	public boolean isDefault() {
		return isDefault;
	}

	@JSONField(name="IsDefault")
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@JSONField(name="province")
	public String getProvince() {
		return province;
	}

	@JSONField(name="province")
	public void setProvince(String province) {
		this.province = province;
	}

	@JSONField(name="city")
	public String getCity() {
		return city;
	}

	@JSONField(name="city")
	public void setCity(String city) {
		this.city = city;
	}

	@JSONField(name="AreaCode")
	public String getAreaCode() {
		return areaCode;
	}

	@JSONField(name="AreaCode")
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}


	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
