/*
 * Fills each page of the image viewer with a full-size, zoomable PhotoView that loads the image
 * path found at that position in the list.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;
import com.common.library.android.view.photoView.sample.ViewPager2Activity;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

//图片点击放大
public class ImageViewPageActivity extends ViewPager2Activity {

	@Override
	public View instantiateItem(ViewGroup container, int position, ArrayList<String> imageList) {
		PhotoView photoView = new PhotoView(container.getContext());
		// The view is added to the container here and also returned, so the pager can match it to
		// its page.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		StaticMethood.setImageViewFile(imageList.get(position),
				photoView);
		return photoView;
	}
}
