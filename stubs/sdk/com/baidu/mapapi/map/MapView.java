package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 替身（stand-in）：代替百度地图 SDK 的 MapView（地图不重建）。
 * 只画一块素色背景，可在布局 XML 中使用；显示中的 InfoWindow 的视图放在它中间。
 */
public class MapView extends FrameLayout {
	private final BaiduMap baiduMap = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
	}

	public BaiduMap getMap() {
		return baiduMap;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/**
	 * Empty here; the real MapView frees its map on destroy.
	 */
	public void onDestroy() {
	}
}
