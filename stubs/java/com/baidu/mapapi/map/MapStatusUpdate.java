// Stand-in for the Baidu map SDK: MapStatusUpdate, a requested move of the map.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
