/*
 * Sets up process-wide state when the app starts: a static reference to itself, a preferences
 * helper under SHARED_NAME, the default image loader, and the saved city. When no city was stored,
 * the saved city falls back to the current AppConfig.CITY_SERVER. Location is started on demand,
 * and the listener writes each fix into the static AppConfig.LAT and LON.
 */
package com.obtatro.dinghong;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.common.library.android.until.SharedPreferencesUntil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtatro.dinghong.util.AppConfig;

/**
 * 应用入口：初始化图片加载、读取保存的城市，提供定位
 */
public class AppApplication extends Application {
	public static final String SHARED_NAME = "dinghong";

	public static AppApplication appApplication;
	public static SharedPreferencesUntil sharedPreferencesUntil;

	private LocationClient locationClient;

	// 定位结果写入AppConfig.LAT/LON
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			AppConfig.LAT = location.getLatitude();
			AppConfig.LON = location.getLongitude();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that static users, such as CommonStringTask.getContext, can reach the
		// application.
		appApplication = this;
		sharedPreferencesUntil = new SharedPreferencesUntil(this, SHARED_NAME);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 恢复上次选择的城市
		AppConfig.CITY_SERVER = sharedPreferencesUntil.getString("CITY_SERVER", AppConfig.CITY_SERVER);
	}

	/** 开始定位 */
	public void startLocationLinstener() {
		// The client and its listener are created once, so repeated starts do not register the
		// listener twice.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
		}
		locationClient.start();
	}

	public void stopLocationLinstener() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
