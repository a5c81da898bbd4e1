package cn.sharesdk.framework;

import android.content.Context;

/**
 * 替身（stand-in）：代替 ShareSDK 的入口类。替身不连任何分享平台，初始化无事可做。
 */
public class ShareSDK {
	/**
	 * The body is empty here, while the real ShareSDK does its setup in this call.
	 */
	public static void initSDK(Context context) {
	}
}
