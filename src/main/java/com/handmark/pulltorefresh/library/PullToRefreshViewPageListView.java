/*
 * Wraps a ViewPageListView in the pull-to-refresh base, so that pulling at the top or bottom of
 * the list starts a refresh or a load-more. createRefreshableView picks an inner list subclass by
 * platform level. Both subclasses send setEmptyView to the outer widget so the base class places
 * the empty view, and setEmptyViewInternal is used when the base wants it set on the list itself.
 * From API 9 the inner list also reports each overscroll to OverscrollHelper, so flinging or
 * dragging past an end moves the header or footer.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;

/**
 * 下拉刷新/上拉加载的分页列表,内部列表是ViewPageListView(保存分页状态)。
 */
public class PullToRefreshViewPageListView extends PullToRefreshAdapterViewBase<ViewPageListView> {

	public PullToRefreshViewPageListView(Context context) {
		super(context);
	}

	public PullToRefreshViewPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshViewPageListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshViewPageListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ViewPageListView createRefreshableView(Context context, AttributeSet attrs) {
		final ViewPageListView lv;
		if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
			lv = new InternalListViewSDK9(context, attrs);
		} else {
			lv = new InternalListView(context, attrs);
		}

		// 和PullToRefreshListView一样使用android.R.id.list
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalListView extends ViewPageListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Going through the outer widget keeps the empty view's placement under the
			// pull-to-refresh base; setEmptyViewInternal is the path that reaches the list's own
			// setEmptyView.
			PullToRefreshViewPageListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(9)
	final class InternalListViewSDK9 extends InternalListView {

		public InternalListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The list's own overscroll handling runs first and its result is returned as is.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// 越界滚动时带动下拉/上拉
			OverscrollHelper.overScrollBy(PullToRefreshViewPageListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}
}
