/*
 * Decodes local image files downsampled toward a requested size and keeps the results in a
 * process-wide LRU cache keyed by path and size. The cache budget is one eighth of the VM's
 * maximum heap, measured in bitmap bytes.
 */
package com.common.library.android.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 按尺寸缩小读取本地图片，并缓存最近使用的图片
 */
public class BitMapLRU {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static String getKey(String path, int width, int height) {
		return path + "_" + width + "_" + height;
	}

	/**
	 * 读取图片，宽高都不小于给定尺寸时按2的倍数缩小。读取失败返回null
	 */
	public static Bitmap createBitmap(String path, int width, int height) {
		String key = getKey(path, width, height);
		Bitmap bitmap = CACHE.get(key);
		// An entry that has been recycled is decoded again, and the new bitmap overwrites the key.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 长边对长边比较，横竖图都能正确缩小
		int max = Math.max(options.outWidth, options.outHeight);
		int min = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: a 4000x3000 file asked for at 1000x1000 takes sample 2 (2000 and 1500 both
		// reach 1000), then stops at 4 because 3000/4 = 750 is below 1000.
		while (max / (sample * 2) >= Math.max(width, height)
				&& min / (sample * 2) >= Math.min(width, height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			CACHE.put(key, bitmap);
		}
		return bitmap;
	}

	public static void removeBitmap(String path, int width, int height) {
		CACHE.remove(getKey(path, width, height));
	}
}
