package com.common.widget.TuYa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import com.common.widget.android.R;

/** 手写与涂鸦: 两个标签, 画下的笔画存成图片, 按 SaveActivity 的约定交回路径 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {

	@Test
	public void paintShowsFingerAndTuyaTabs() {
		PaintActivity paint = Robolectric.buildActivity(PaintActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(paint.getTabHost());
		assertEquals(FingerActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
		assertEquals(TuyaActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());
		assertEquals("手写", ((TextView) shadowOf(tabs.getSpecByTag("tab1")).getIndicatorAsView()).getText().toString());
		assertEquals("tab1", paint.getTabHost().getCurrentTabTag());
	}

	@Test
	public void fingerStrokeIsSavedToTheGivenPath() throws Exception {
		File file = File.createTempFile("finger", ".jpg");
		ActivityController<FingerActivity> c = Robolectric.buildActivity(FingerActivity.class,
				new Intent().putExtra(SaveActivity.EXTRA_FILEPATH, file.getPath())).setup();
		stroke(c.get().findViewById(R.id.fingerView));
		c.get().findViewById(R.id.sendbutton).performClick();
		assertSaved(c.get(), file);
	}

	@Test
	public void tuyaSavesOnBackOnlyWhenDrawn() throws Exception {
		File file = File.createTempFile("tuya", ".jpg");
		Intent intent = new Intent().putExtra(SaveActivity.EXTRA_FILEPATH, file.getPath());
		TuyaActivity empty = Robolectric.buildActivity(TuyaActivity.class, intent).setup().get();
		empty.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
		TuyaActivity tuya = Robolectric.buildActivity(TuyaActivity.class, intent).setup().get();
		stroke(tuya.findViewById(R.id.tuyaView));
		tuya.onBackPressed();
		assertSaved(tuya, file);
	}

	/** 从左上到右下画一笔 */
	private static void stroke(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 200, 200);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 180, 0));
	}

	private static void assertSaved(Activity a, File file) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(file.getPath(), shadowOf(a).getResultIntent().getStringExtra(SaveActivity.BUNDLE_FILEPATH));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertTrue(Color.red(saved.getPixel(100, 100)) < 100);
		assertTrue(Color.red(saved.getPixel(180, 20)) > 200);
	}
}
