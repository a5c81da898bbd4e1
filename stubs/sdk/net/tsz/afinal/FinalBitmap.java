package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 替身（stand-in）：代替 afinal 库的 FinalBitmap（没有注册表提供该库）。
 * 把图片的加载与显示交给 Universal Image Loader；本地文件路径转成 file:// 地址。
 */
public class FinalBitmap {
	private final ImageLoader imageLoader;

	private FinalBitmap(Context context) {
		imageLoader = ImageLoader.getInstance();
		synchronized (FinalBitmap.class) {
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(ImageView imageView, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		imageLoader.displayImage(uri, imageView);
	}
}
