/*
 * Public-field address for ticket orders: the province and city by id and name, a description, and
 * Google and Baidu coordinates kept as strings.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * 门票需要的地址POJO类
 */
public class SceneryTicketAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Long ids stay null when unset, instead of defaulting to 0.
	 */
	public Long provinceId;

    public String provinceName;

    public Long cityId;

    public String cityName;

    public String addressDesc;

    public String googleLon;

    public String googleLat;

    public String baiduLon;

    public String baiduLat;

}
