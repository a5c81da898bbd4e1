/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null".
 */
package com.common.library.android.until;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUntil {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
