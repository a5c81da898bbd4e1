/*
 * Lets a host tell ViewPageListView whether vertical scroll gestures should count.
 */
package com.handmark.pulltorefresh.library.widget;

public interface ListViewScrollInterface {
	/* 是否竖向滚动 */
	public boolean isScorllList();
}
