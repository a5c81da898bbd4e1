package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身（stand-in）：代替百度地图 SDK 的地图状态变化；为 null 的部分不改变。
 */
public class MapStatusUpdate {
	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
