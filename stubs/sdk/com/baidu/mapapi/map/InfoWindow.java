package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身（stand-in）：代替百度地图 SDK 的信息窗口：一个视图和它所在的坐标（y 方向偏移不用：替身把视图放在地图中间）。
 */
public class InfoWindow {
	private final View view;
	private final LatLng position;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
	}

	public View getView() {
		return view;
	}

	public LatLng getPosition() {
		return position;
	}
}
