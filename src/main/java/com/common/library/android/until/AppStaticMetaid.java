/*
 * Small system helpers: dp-to-px conversion delegated to DisplayUtil, opening the dialer with a
 * number filled in, and creating a directory tree when it is absent.
 */
package com.common.library.android.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 常用的系统操作
 */
public class AppStaticMetaid {
	/** dp转为px */
	public static int dip2px(Context context, float dipValue) {
		return DisplayUtil.dip2px(context, dipValue);
	}

	/** 打开拨号界面 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
		// ACTION_DIAL only fills in the number and does not place the call.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 目录不存在时创建 */
	public static void createFilePosition(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
