/*
 * Callback through which InnerComListView switches its parent's scrolling off and on.
 */
package com.handmark.pulltorefresh.library.internal;

public interface InnerListViewInterface {

	public void setParentScrollAble(boolean parentScrollAble);

}
