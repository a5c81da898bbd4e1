/*
 * A ListView that shares gestures with horizontally scrolling children. A gesture detector
 * classifies each move, and the list intercepts only when its own logic wants to and the motion is
 * mostly vertical, so horizontal swipes reach the child.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可嵌套横向滑动控件(如头部的ViewPager)的ListView: 只在纵向滑动时拦截触摸事件,
 * 横向滑动留给子控件。
 */
public class ListView4HorizontalScrollView extends ListView {

	private GestureDetector mGestureDetector;

	public ListView4HorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public ListView4HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListView4HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 手势识别器要看到每个事件(包括按下),再和ListView自身的判断一起决定是否拦截
		boolean vertical = mGestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On press the decision is left to ListView alone so it can record the start point;
			// the detector has still seen the event above.
			return super.onInterceptTouchEvent(ev);
		}
		// Both tests must agree; e.g. distanceX 12 with distanceY 5 makes onScroll false, so the
		// child keeps the horizontal swipe.
		return super.onInterceptTouchEvent(ev) && vertical;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 纵向距离不小于横向距离时算纵向滑动
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
