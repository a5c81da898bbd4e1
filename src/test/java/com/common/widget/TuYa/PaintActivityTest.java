/*
 * Drives PaintActivity and the two activities its TabHost holds, all through Robolectric. The
 * first test reads the tab specs. The others open the painter with a temp file path under
 * SaveActivity.EXTRA_FILEPATH and build a tab's activity from that spec's intent, with the painter
 * as its parent. After one diagonal stroke they check that the painter returns RESULT_OK with the
 * same path under BUNDLE_FILEPATH. They also check that the file holds a dark stroke on a light
 * background. The TuyaActivity test further checks that leaving without drawing returns no result.
 */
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
		// Each tab's content is an intent, and only its target class name is compared, so tab1
		// must start FingerActivity and tab2 TuyaActivity.
		assertEquals(FingerActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
		assertEquals(TuyaActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());
		assertEquals("手写", ((TextView) shadowOf(tabs.getSpecByTag("tab1")).getIndicatorAsView()).getText().toString());
		// tab1 must be the tab shown first after setup.
		assertEquals("tab1", paint.getTabHost().getCurrentTabTag());
	}

	@Test
	public void fingerStrokeIsSavedToTheCallersPath() throws Exception {
		// createTempFile makes an empty file, so the decode in assertSaved only succeeds if the
		// activity wrote the image over this path.
		File file = File.createTempFile("finger", ".jpg");
		PaintActivity paint = paint(file);
		FingerActivity finger = tab(paint, "tab1", FingerActivity.class);
		stroke(finger.findViewById(R.id.fingerView));
		finger.findViewById(R.id.sendbutton).performClick();
		assertSaved(finger, paint, file);
	}

	@Test
	public void tuyaSavesOnBackOnlyWhenDrawn() throws Exception {
		File file = File.createTempFile("tuya", ".jpg");
		PaintActivity paint = paint(file);
		// Back is pressed before any stroke, so the painter's result code stays RESULT_CANCELED,
		// the same value it has when setResult is never called.
		tab(paint, "tab2", TuyaActivity.class).onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(paint).getResultCode());
		// A new painter and tab are used for the drawn case, with the same file path.
		paint = paint(file);
		TuyaActivity tuya = tab(paint, "tab2", TuyaActivity.class);
		stroke(tuya.findViewById(R.id.tuyaView));
		tuya.onBackPressed();
		assertSaved(tuya, paint, file);
	}

	/** 调用方按约定带上 filePath 打开画板 */
	private static PaintActivity paint(File file) {
		return Robolectric.buildActivity(PaintActivity.class, new Intent().putExtra(SaveActivity.EXTRA_FILEPATH, file.getPath())).setup().get();
	}

	/** 标签页里的界面, 像 TabHost 那样以画板为父界面 */
	private static <T extends Activity> T tab(PaintActivity paint, String tag, Class<T> cls) {
		// Uses the intent stored in the tab spec, so the tab's activity gets whatever extras the
		// painter put there.
		Intent intent = shadowOf(shadowOf(paint.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// The parent is set before setup, so it is already present in onCreate. assertSaved reads
		// the result from the painter, which only works if the tab passes its result to this
		// parent.
		shadowOf(c.get()).setParent(paint);
		return c.setup().get();
	}

	/** 从左上到右下画一笔 */
	private static void stroke(View v) {
		// Gives the view a 200 by 200 size. Without measure and layout it stays 0 by 0, and both
		// the touches at 20 to 180 and the pixels checked in assertSaved would lie outside it.
		v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 200, 200);
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and metaState 0, tracing the diagonal from (20,20)
		// through (100,100) to (180,180).
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 180, 0));
	}

	/** 标签页关闭, 画板把路径交回调用方 */
	private static void assertSaved(Activity tab, Activity a, File file) {
		// The tab's activity must have called finish after saving.
		assertTrue(tab.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(file.getPath(), shadowOf(a).getResultIntent().getStringExtra(SaveActivity.BUNDLE_FILEPATH));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// (100,100) lies on the stroke, so its red channel must be dark (below 100); (180,20) is
		// far from the diagonal and must stay light (above 200). A file that does not decode gives
		// null from decodeFile and fails here.
		assertTrue(Color.red(saved.getPixel(100, 100)) < 100);
		assertTrue(Color.red(saved.getPixel(180, 20)) > 200);
	}
}
