package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身（stand-in）：代替百度地图 SDK 的地图控制器。
 * 只记住状态（中心点、缩放级别、覆盖物、显示中的 InfoWindow），供调用者和测试读取。
 */
public class BaiduMap {
	private final MapView mapView;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private InfoWindow infoWindow;
	private LatLng center;
	private float zoom;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** 没有动画：直接改变地图状态 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public void addOverlay(OverlayOptions options) {
		// Only recorded here and nothing is drawn; the real addOverlay draws the overlay on the
		// map and returns an Overlay.
		overlays.add(options);
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View view = window.getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.getView());
			infoWindow = null;
		}
	}

	/** 清空所有覆盖物和 InfoWindow */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}
}
