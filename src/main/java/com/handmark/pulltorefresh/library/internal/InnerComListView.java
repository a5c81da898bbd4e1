/*
 * ListView meant to sit inside a scrolling parent. On every touch-down it turns the parent's
 * scrolling off through InnerListViewInterface, and it turns it back on when the touch ends,
 * whether the end arrives through interception or through its own touch handling. It also records
 * the scroll direction between successive touch-downs by comparing first visible rows. Separately,
 * it keeps a simple page counter for paged loading.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InnerComListView extends ListView {
	String TAG = this.getClass().getName();
	InnerListViewInterface innerListViewInterface;

	public InnerComListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Direction compares the first visible row now with the one saved at the previous
				// touch-down: saved 3 and now 5 gives MOVE_STATE_UP, and equal rows give 0. The
				// value describes scrolling between two touches, not the current gesture.
				if (getFirstVisiblePosition() - firstVisibleIndex > 0) {
					moveState = MOVE_STATE_UP;
				} else if (getFirstVisiblePosition() - firstVisibleIndex < 0) {
					moveState = MOVE_STATE_DOWN;
				} else {
					moveState = 0;
				}
				firstVisibleIndex = getFirstVisiblePosition();
				if (innerListViewInterface != null) {
					// Each new touch keeps the parent from scrolling until that touch ends.
					innerListViewInterface.setParentScrollAble(false);
				}
				break;
			// Parent scrolling is re-enabled when the touch ends, by lifting or by a cancel.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (innerListViewInterface != null) {
					innerListViewInterface.setParentScrollAble(true);
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 【super.onTouchEvent(ev)】为true，表示listView消费这次事件，不再向下传递，IOS中tableview也是这样。
		// 为了响应按钮点击事件，这里如果是按下事件，就调用super方法，不让ListView消费，不过这里不能返回super方法，不然ListView执行缓慢滚动会出现bug。
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			super.onTouchEvent(ev);
			// Returning true for the down event keeps the move and up events of this gesture
			// coming to the list.
			return true;
		} else {
			// The end of a touch that the list handles itself does not pass onInterceptTouchEvent.
			if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && innerListViewInterface != null) {
				innerListViewInterface.setParentScrollAble(true);
			}
			return super.onTouchEvent(ev);
		}
	}

	int firstVisibleIndex = 0;

	public static final int MOVE_STATE_UP = 1;
	public static final int MOVE_STATE_DOWN = 2;

	public InnerListViewInterface getInnerListViewInterface() {
		return innerListViewInterface;
	}

	public void setInnerListViewInterface(InnerListViewInterface innerListViewInterface) {
		this.innerListViewInterface = innerListViewInterface;
	}

	public void toNextPageIndex() {

		pageIndex++;
	}

	/**
	 * The page counter is not tied to the adapter. It starts at 0, only these setters and
	 * toNextPageIndex change it, and pageSize is only stored for callers.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isFirstPageIndex() {

		return pageIndex == 0;
	}

	public void setPageIndexToFirst() {
		pageIndex = 0;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int moveState = 0;

	public int getMoveState() {
		return moveState;
	}

	public boolean isMoveToUp() {

		return moveState == MOVE_STATE_UP;
	}

	public boolean isMoveToDown() {
		return moveState == MOVE_STATE_DOWN;
	}

}
