package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 替身（stand-in）：代替百度定位 SDK 的 LocationClient。
 * 位置来自 Android 的 LocationManager（测试可通过它设置位置）：start() 先交出最后已知位置，
 * 之后每次位置更新都交给已注册的 BDLocationListener。没有定位权限或提供者时不报位置。
 */
public class LocationClient {
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (started || locationManager == null) {
			return;
		}
		started = true;
		Location last = null;
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
				locationManager.requestLocationUpdates(provider, 0, 0, androidListener,
						Looper.getMainLooper());
			} catch (SecurityException e) {
				// 没有定位权限：这个提供者不报位置
			} catch (IllegalArgumentException e) {
				// 提供者不存在
			}
		}
		if (last != null) {
			// Delivered synchronously before start returns, unlike the real LocationClient, which
			// reports through its listener later on.
			deliver(last);
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		try {
			locationManager.removeUpdates(androidListener);
		} catch (SecurityException e) {
		}
	}

	private void deliver(Location location) {
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
