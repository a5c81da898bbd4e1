package com.baidu.mapapi.map;

/**
 * 替身（stand-in）：代替百度地图 SDK 的图标描述，只记住图片资源 id。
 */
public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
