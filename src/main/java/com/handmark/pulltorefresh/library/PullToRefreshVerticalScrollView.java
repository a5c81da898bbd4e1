/*
 * Wraps a VerticalScrollView in the pull-to-refresh base and decides when a pull may start from
 * the scroll offset of its single child. A pull from the start is allowed only at scrollY 0. A
 * pull from the end is allowed once the offset reaches the child's height minus this widget's
 * height. On API 9 and later the inner view reports each overscroll, with its real scroll range,
 * to OverscrollHelper; older platforms get a plain VerticalScrollView without that.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.widget.VerticalScrollView;

/**
 * 下拉刷新/上拉加载的纵向ScrollView,内部是VerticalScrollView(保存分页状态)。
 */
public class PullToRefreshVerticalScrollView extends PullToRefreshBase<VerticalScrollView> {

	public PullToRefreshVerticalScrollView(Context context) {
		super(context);
	}

	public PullToRefreshVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshVerticalScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshVerticalScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected VerticalScrollView createRefreshableView(Context context, AttributeSet attrs) {
		VerticalScrollView scrollView;
		if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new VerticalScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// Example: a child 1500 px tall in a 600 px widget is ready for pull-up once scrollY
			// reaches 900.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		// With no child there is nothing to scroll past, so a pull from the end never starts.
		return false;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends VerticalScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// 越界滚动时带动下拉/上拉
			OverscrollHelper.overScrollBy(PullToRefreshVerticalScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * 内容可滚动的高度
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// The visible height excludes padding, and the result is clamped at 0 for content
				// shorter than the viewport; e.g. child 1500, height 600, padding 20 and 20 gives
				// 1500 - 560 = 940.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
