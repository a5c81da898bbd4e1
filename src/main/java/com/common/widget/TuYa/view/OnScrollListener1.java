/*
 * Callback with three notifications, for left, right and a plain scroll.
 */
package com.common.widget.TuYa.view;

public interface OnScrollListener1 {
	void onLeft();

	void onRight();

	void onScroll();
}
