/*
 * Drawing surface backed by an offscreen ARGB bitmap the size of the view. The stroke in progress
 * lives in path and is drawn live over the bitmap, and when the finger lifts it is burned into the
 * bitmap. save compresses only that bitmap, so a stroke not yet finished is not saved.
 */
package com.common.widget.TuYa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画板：白底，手指移动的轨迹画成黑线，可以清空，可以把画好的内容存成 jpg 文件。
 */
public class TuyaView extends View {
	Bitmap bitmap;
	Canvas canvas;
	Path path = new Path();
	Paint paint = new Paint();
	/**
	 * 是否画过
	 */
	boolean isDrawn = false;

	public TuyaView(Context context) {
		super(context);
		initPaint();
	}

	public TuyaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size keeps the old bitmap. On a resize the old content is drawn at the origin of
		// a fresh white bitmap, so shrinking crops it and growing pads it with white.
		if (w > 0 && h > 0) {
			Bitmap old = bitmap;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			if (old != null) {
				canvas.drawBitmap(old, 0, 0, null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);
		if (bitmap != null) {
			viewCanvas.drawBitmap(bitmap, 0, 0, null);
		}
		viewCanvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch down starts a new stroke; earlier strokes are already in the bitmap.
			path.reset();
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			if (canvas != null) {
				// Burning the stroke in here is what keeps it visible after path.reset.
				canvas.drawPath(path, paint);
			}
			path.reset();
			isDrawn = true;
			break;
		default:
			// Other actions, cancel included, return false without redrawing, and a partial path
			// stays until the next touch down.
			return false;
		}
		invalidate();
		return true;
	}

	public boolean isDrawn() {
		return isDrawn;
	}

	/**
	 * 清空画板
	 */
	public void clear() {
		path.reset();
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
		}
		isDrawn = false;
		invalidate();
	}

	/**
	 * 把画板内容存成 jpg，成功返回 true
	 */
	public boolean save(String filePath) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
			// Returns compress's own result; a path that cannot be opened throws
			// FileNotFoundException, which is an IOException, and yields false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
