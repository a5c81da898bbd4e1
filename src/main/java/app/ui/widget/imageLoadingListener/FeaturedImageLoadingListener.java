/*
 * When the image loader finishes, passes the pixel size of the loaded bitmap to
 * FeaturedActivity.setImageSize; a load that yields a null bitmap passes nothing on.
 */
package app.ui.widget.imageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;

import app.ui.activity.home.FeaturedActivity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 专题图片加载完成后，把原图的宽高交给 FeaturedActivity 放置标签。
 */
public class FeaturedImageLoadingListener extends SimpleImageLoadingListener {
	private FeaturedActivity activity;

	public FeaturedImageLoadingListener(FeaturedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (loadedImage != null) {
			// Width and height come from the decoded Bitmap, not from the target view.
			activity.setImageSize(loadedImage.getWidth(), loadedImage.getHeight());
		}
	}
}
