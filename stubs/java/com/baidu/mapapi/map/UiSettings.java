// Stand-in for the Baidu map SDK: UiSettings, the map's controls (there are none to show).
package com.baidu.mapapi.map;

public class UiSettings {
	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
