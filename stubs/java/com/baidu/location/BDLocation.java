// Stand-in for the Baidu location SDK: BDLocation, one location fix (taken from StandInLocation).
package com.baidu.location;

public class BDLocation {
	/** Kinds of fix that getLocType gives; the stand-in's fixes are all of the first kind. */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;

	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, String province, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return TypeGpsLocation;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return 10f;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
