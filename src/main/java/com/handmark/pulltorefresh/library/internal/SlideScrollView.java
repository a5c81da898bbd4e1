/*
 * ScrollView that classifies each finished touch as a swipe. It saves the down point, and on
 * release it compares that point with the up point to report at most one direction to an optional
 * listener. It also reports reaching the bottom. Every event still goes to the ScrollView, so
 * normal scrolling is unchanged.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlideScrollView extends ScrollView {

	public SlideScrollView(Context context) {
		super(context);
	}

	public SlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	float mLastY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {

			mLastY = getScrollY();
			// Exact equality with child height minus view height means the view is scrolled fully
			// down. This callback fires before any swipe callback of the same release.
			if (mLastY == getChildAt(0).getHeight() - getHeight()) {
				if (onTouchEventSlideView != null) {
					onTouchEventSlideView.onMoveToBottom();
				}

			}

			x2 = event.getX();
			y2 = event.getY();

			// Vertical movement is checked first, with a 30-pixel threshold. Down at y 500 and up
			// at y 420 gives 80, so onMoveToUp fires and horizontal movement is ignored.
			if (y1 - y2 > 30) {
				if (onTouchEventSlideView != null) {
					onTouchEventSlideView.onMoveToUp();
				}

			} else if (y2 - y1 > 30) {
				if (onTouchEventSlideView != null) {
					onTouchEventSlideView.onMoveToDown();
				}

			} else if (x1 - x2 > 30) {
				if (onTouchEventSlideView != null) {
					onTouchEventSlideView.onMoveToLeft();
				}

			} else if (x2 - x1 > 30) {
				if (onTouchEventSlideView != null) {
					onTouchEventSlideView.onMoveToRight();
				}
			}

		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchEventSlideView {
		public void onMoveToUp();

		public void onMoveToDown();

		public void onMoveToLeft();

		public void onMoveToRight();

		public void onMoveToBottom();
	}

	OnTouchEventSlideView onTouchEventSlideView;

	public OnTouchEventSlideView getOnTouchEventSlideView() {
		return onTouchEventSlideView;
	}

	public void setOnTouchEventSlideView(OnTouchEventSlideView onTouchEventSlideView) {
		this.onTouchEventSlideView = onTouchEventSlideView;
	}

}
