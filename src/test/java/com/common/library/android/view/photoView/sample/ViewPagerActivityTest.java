/*
 * Opens ViewPagerActivity under Robolectric with three image URLs and start index 1 in its intent.
 * It then checks that the pager holds three pages, shows page 1 and has a PhotoView as its second
 * child, and waits until that view has a picture.
 */
package com.common.library.android.view.photoView.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.senab.photoview.PhotoView;
import com.obtatro.dinghong.util.AppConfig;

import app.Env;

/** 图片浏览示例: 按传入的列表与起始位置显示图片 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class, ahead of the image requests below.
		Env.server();
	}

	@Test
	public void showsTheListedPicturesFromTheGivenIndex() {
		ArrayList<String> images = new ArrayList<String>();
		for (String name : new String[] { "basic_banner1", "basic_banner2", "basic_banner3" }) {
			images.add(AppConfig.SERVICEURL + "img/" + name + ".png");
		}
		// The list and the index travel under the activity's own IMAGELIST and IMAGENUM keys;
		// index 1 picks the second of the three URLs.
		Intent intent = new Intent().putStringArrayListExtra(ViewPagerActivity.IMAGELIST, images)
				.putExtra(ViewPagerActivity.IMAGENUM, 1);
		ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
		// The ViewPager is taken as the first child of the content frame. The test therefore
		// relies on the activity setting the pager itself as its content view; any wrapper layout
		// would make this cast fail.
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		ImageView page = (ImageView) pager.getChildAt(1);
		assertTrue(page instanceof PhotoView);
		// The test ends only when that page has a drawable, that is, once its picture has been
		// loaded into it.
		Env.waitFor(() -> page.getDrawable() != null);
	}
}
