package com.baidu.mapapi.model;

/**
 * 替身（stand-in）：代替百度地图 SDK 的经纬度坐标。
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
