/*
 * Converts dp to px by screen density, adding 0.5 before truncating: 10dp at density 1.5 gives 15.
 */
package com.common.library.android.until;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class DisplayUtil {
	/** dp转为px，四舍五入 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
