package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身（stand-in）：代替百度地图 SDK 的 MapStatusUpdateFactory。
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}
}
