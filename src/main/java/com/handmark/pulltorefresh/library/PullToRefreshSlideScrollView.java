/*
 * Pull-to-refresh wrapper around a vertically scrolling SlideScrollView. It builds the inner view,
 * registers itself as that view's swipe listener, and reports whether the scroll sits at the top
 * or the bottom, so the base class can start a pull. When the inner view reports a vertical swipe
 * on release, the edge checks decide whether an optional SildeScrollInterface hears slideViewToTop
 * or slideViewToBottom. On API 9 and later, the inner subclass hands over-scroll values and its
 * scroll range to OverscrollHelper.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.SlideScrollView;

public class PullToRefreshSlideScrollView extends PullToRefreshBase<SlideScrollView> implements
		SlideScrollView.OnTouchEventSlideView {

	public PullToRefreshSlideScrollView(Context context) {
		super(context);
	}

	public PullToRefreshSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshSlideScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshSlideScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SlideScrollView createRefreshableView(Context context, AttributeSet attrs) {
		SlideScrollView scrollView;
		// On API 9 and later the subclass below hooks overScrollBy, so over-scroll at either edge
		// also reaches the pull logic; older releases get the plain view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new SlideScrollView(context, attrs);
		}
         
		// Registering this object routes the inner view's swipe callbacks to onMoveToUp and
		// onMoveToDown below.
		scrollView.setOnTouchEventSlideView(this);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		Log.e("isReadyForPullEnd", " isReadyForPullStart() " + mRefreshableView.getScrollY());
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	public boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			int scrollY = mRefreshableView.getScrollY();
			// This compares against the wrapper's height, not the inner view's. A 1500 px child in
			// an 800 px wrapper gives minHeight 700, so scrollY of 700 or more counts as the
			// bottom. Content shorter than the wrapper gives a negative minHeight and is always
			// ready.
			int minHeight = scrollViewChild.getHeight() - getHeight();
			Log.e("isReadyForPullEnd", " isReadyForPullEnd() " + (scrollY - minHeight));
			return scrollY >= minHeight;
		}
		return false;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends SlideScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshSlideScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Visible height excludes vertical padding: child 1500, height 800 and padding 20
				// plus 20 give 1500 - 760 = 740. Shorter content yields 0.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}

	public interface SildeScrollInterface {
		public void slideViewToTop();

		public void slideViewToBottom();

	}

	SildeScrollInterface sildeScrollInterface;

	public SildeScrollInterface getSildeScrollInterface() {
		return sildeScrollInterface;
	}

	public void setSildeScrollInterface(SildeScrollInterface sildeScrollInterface) {
		this.sildeScrollInterface = sildeScrollInterface;
	}

	/**
	 * The edge checks run in the opposite order from onMoveToUp. When the content fits and both
	 * checks pass, a downward swipe reports the bottom and an upward swipe reports the top.
	 */
	@Override
	public void onMoveToDown() {
		if (sildeScrollInterface != null) {
			Log.e("向下滑", "向下滑");
			if (isReadyForPullEnd()) {
				sildeScrollInterface.slideViewToBottom();
			} else if (isReadyForPullStart()) {
				sildeScrollInterface.slideViewToTop();
			}
		}
	}

	@Override
	public void onMoveToUp() {
		if (sildeScrollInterface != null) {
			Log.e("向上滑", "向上滑");
			if (isReadyForPullStart()) {
				sildeScrollInterface.slideViewToTop();
			} else if (isReadyForPullEnd()) {
				sildeScrollInterface.slideViewToBottom();
			}

		}
	}

	@Override
	public void onMoveToLeft() {
	}

	@Override
	public void onMoveToRight() {
	}

	@Override
	public void onMoveToBottom() {
	}
	
	

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// The flag goes to the inner scroll view first, then up through the normal parent chain.
		getRefreshableView().requestDisallowInterceptTouchEvent(disallowIntercept);
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

}
