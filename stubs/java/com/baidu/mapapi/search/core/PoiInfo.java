// Stand-in for the Baidu map SDK: PoiInfo, one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public String postCode;
	public LatLng location;
}
