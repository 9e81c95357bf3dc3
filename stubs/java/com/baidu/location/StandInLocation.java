// Stand-in for the Baidu location and map SDKs: the one place the device "is". There is no GPS or
// network lookup; the location comes from system properties, with defaults:
//   myelong.lat, myelong.lng   latitude and longitude (39.9087, 116.3975)
//   myelong.city               city (北京市); myelong.province (北京市); myelong.district (东城区)
//   myelong.address            street address (东长安街1号)
// LocationClient reports it, GeoCoder reverse-geocodes every point to it, and PoiSearch finds it
// when the keyword is part of its address.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public final class StandInLocation {
	private StandInLocation() {
	}

	public static double latitude() {
		return number("myelong.lat", 39.9087);
	}

	public static double longitude() {
		return number("myelong.lng", 116.3975);
	}

	public static String city() {
		return System.getProperty("myelong.city", "北京市");
	}

	public static String province() {
		return System.getProperty("myelong.province", "北京市");
	}

	public static String district() {
		return System.getProperty("myelong.district", "东城区");
	}

	public static String street() {
		return System.getProperty("myelong.address", "东长安街1号");
	}

	/** Province, city, district and street, without repeating a province that is also the city. */
	public static String fullAddress() {
		String province = province();
		return (province.equals(city()) ? "" : province) + city() + district() + street();
	}

	/** The set place as a search result, at the given point. */
	public static PoiInfo place(LatLng location) {
		PoiInfo info = new PoiInfo();
		info.name = street();
		info.address = fullAddress();
		info.city = city();
		info.location = location;
		return info;
	}

	private static double number(String key, double def) {
		String value = System.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return def;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
