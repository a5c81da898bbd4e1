/*
 * Wraps a PageGridView in the pull-to-refresh base, so that pulling at the vertical ends starts a
 * refresh or a load-more. createRefreshableView picks an inner grid subclass by platform level.
 * That subclass sends setEmptyView to the outer widget so the base class places the empty view,
 * while setEmptyViewInternal lets the base set it on the grid directly. On API 9 and later the
 * inner grid also passes every overscroll to OverscrollHelper, so a drag or fling past an edge
 * moves the header or footer.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.widget.PageGridView;

/**
 * 下拉刷新/上拉加载的分页网格,内部网格是PageGridView(保存分页状态)。
 * 代替类库中基于GridView的同名类。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<PageGridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final PageGridView createRefreshableView(Context context, AttributeSet attrs) {
		final PageGridView gv;
		if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
			gv = new InternalGridViewSDK9(context, attrs);
		} else {
			gv = new InternalGridView(context, attrs);
		}

		// A fixed id is given so the grid can be found, and its saved view state matched, by that
		// id.
		gv.setId(R.id.gridview);
		return gv;
	}

	class InternalGridView extends PageGridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the outer widget, which decides where the empty view goes;
			// setEmptyViewInternal is the only path to the grid's own setEmptyView.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(9)
	final class InternalGridViewSDK9 extends InternalGridView {

		public InternalGridViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The grid's own overscroll runs first and its result is returned unchanged; the
			// helper only reacts to the same deltas afterwards.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// 越界滚动时带动下拉/上拉
			OverscrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}
}
