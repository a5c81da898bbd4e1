/*
 * A ViewPager that keeps normal paging but does not let touch interception throw
 * IllegalArgumentException.
 */
package com.common.library.android.view.photoView.sample;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片(PhotoView)时ViewPager可能抛出IllegalArgumentException(pointerIndex out of range),
 * 这里拦截该异常。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves this event with the child view, so no page drag starts from
			// it; other exception types still propagate.
			return false;
		}
	}
}
