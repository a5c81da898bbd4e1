/*
 * List view with the same 1-based start-index paging as PageGridView, plus a gesture listener that
 * judges whether a scroll is mostly vertical. Resets and first-page checks use the shared
 * STATRT_INDEX_INIT value. An optional ListViewScrollInterface can turn vertical detection off.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ViewPageListView extends ListView4HorizontalScrollView {

	public ViewPageListView(Context context) {
		super(context);
	}

	public ViewPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor builds the gesture detector and clears the fading edge.
		mGestureDetector = new GestureDetector(new YScrollDetector());
		setFadingEdgeLength(0);
	}

	public ViewPageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int startIndex = STATRT_INDEX_INIT;

	/**
	 * Public and non-final. startIndex copies it when each instance is built, while isFirstPage
	 * and the reset methods read its current value.
	 */
	public static int STATRT_INDEX_INIT = 1;
	private int pageSize = 10;

	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (listViewScrollInterface != null) {
				if (listViewScrollInterface.isScorllList()) {
					// Ties count as vertical: distanceX 5 and distanceY 5 return true. If the host
					// reports the list is not scrolling, every scroll returns false; with no host
					// set, the plain comparison applies.
					return Math.abs(distanceY) >= Math.abs(distanceX);
				} else {
					return false;
				}
			} else {
				return Math.abs(distanceY) >= Math.abs(distanceX);
			}

		}
	}

	public void initPage(int startIndex, int pageSize) {

		this.startIndex = startIndex;
		this.pageSize = pageSize;
	}

	public boolean isFirstPage() {

		return startIndex == STATRT_INDEX_INIT;
	}

	public int toNextPage() {

		startIndex += pageSize;

		return startIndex;
	}

	public int getPageNum() {
		int pageNum = startIndex / pageSize;

		int remainder = startIndex % pageSize;

		if (remainder > 0) {
			pageNum++;
		}

		return pageNum;
	}

	public int toNextIndex(int addNum) {

		startIndex += addNum;

		return startIndex;
	}

	public int toLastPage() {

		startIndex -= pageSize;

		if (startIndex <= 0) {
			startIndex = STATRT_INDEX_INIT;
		}

		return startIndex;
	}

	public int toFirstPage() {

		startIndex = STATRT_INDEX_INIT;

		return startIndex;
	}

	ListViewScrollInterface listViewScrollInterface;

	public ListViewScrollInterface getListViewScrollInterface() {
		return listViewScrollInterface;
	}

	public void setListViewScrollInterface(ListViewScrollInterface listViewScrollInterface) {
		this.listViewScrollInterface = listViewScrollInterface;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getStartIndex() {
		return startIndex;
	}

}
