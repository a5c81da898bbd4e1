package com.baidu.mapapi.map;

/**
 * 替身（stand-in）：代替百度地图 SDK 的 BitmapDescriptorFactory。
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		// No image is read here, while the real SDK decodes the resource into a bitmap.
		return new BitmapDescriptor(resourceId);
	}
}
