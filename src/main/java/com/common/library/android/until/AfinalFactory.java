/*
 * Returns the Afinal FinalBitmap loader for the given context through FinalBitmap.create.
 */
package com.common.library.android.until;

import android.content.Context;

import net.tsz.afinal.FinalBitmap;

/**
 * 获取afinal的对象
 */
public class AfinalFactory {
	public static FinalBitmap getFinalBitmap(Context context) {
		return FinalBitmap.create(context);
	}
}
