package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身（stand-in）：代替百度地图 SDK 的标注点选项。
 */
public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
