/*
 * GridView that also tracks paged loading through a 1-based start index of the first item. Moving
 * to the next or previous page shifts the index by pageSize, and the page number is derived from
 * it.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PageGridView extends GridView {

	public PageGridView(Context context) {
		super(context);
	}

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int startIndex = 1;
	private int pageSize = 10;

	public void initPage(int startIndex, int pageSize) {

		this.startIndex = startIndex;
		this.pageSize = pageSize;
	}

	public boolean isFirstPage() {

		return startIndex == 1;
	}

	public int toNextPage() {

		startIndex += pageSize;

		return startIndex;
	}

	public int getPageNum() {
		// Rounds up and needs a nonzero pageSize: start 21 with size 10 gives 2 remainder 1, so
		// page 3; start 1 gives page 1.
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

		// Never drops below 1: start 5 with size 10 becomes 1.
		if (startIndex <= 0) {
			startIndex = 1;
		}

		return startIndex;
	}

	public int toFirstPage() {

		startIndex = 1;

		return startIndex;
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
