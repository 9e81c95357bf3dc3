// Stand-in for the Baidu map SDK: MyLocationConfiguration, how the device's position is drawn (it is not).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;

	/** customMarker: the SDK's marker bitmap; callers pass null for the default one. */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
	}
}
