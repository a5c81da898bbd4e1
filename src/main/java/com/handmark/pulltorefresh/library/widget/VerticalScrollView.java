/*
 * A ScrollView that intercepts touches only for mostly vertical drags, using the same gesture test
 * as the list variant, and that also carries simple paging state. startIndex begins at 1.
 * toNextIndex advances it by the caller's amount and toFirstPage resets it, each returning the new
 * value. pageSize stays 10, since nothing here changes it.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在纵向滑动时拦截触摸事件的ScrollView(横向滑动留给内部的ViewPager等),
 * 并和PageGridView一样保存分页状态: startIndex从1开始,每次按pageSize前进。
 */
public class VerticalScrollView extends ScrollView {

	private GestureDetector mGestureDetector;

	private int startIndex = 1;
	private int pageSize = 10;

	public VerticalScrollView(Context context) {
		super(context);
		init(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean vertical = mGestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Press events go straight to ScrollView so it can start tracking; later events also
			// need the detector to report a vertical scroll.
			return super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev) && vertical;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

	public int toNextIndex(int addNum) {

		// Example: starting from 1, toNextIndex(getPageSize()) gives 11, then 21.
		startIndex += addNum;

		return startIndex;
	}

	public int toFirstPage() {

		startIndex = 1;

		return startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartIndex() {
		return startIndex;
	}

}
