package com.baidu.location;

/**
 * 替身（stand-in）：代替百度定位 SDK 的 BDLocation，这里没有该 SDK。
 * 只装一个经纬度，由 LocationClient 从 Android 的 LocationManager 取得。
 */
public class BDLocation {
	private double latitude;
	private double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
