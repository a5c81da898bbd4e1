package com.common.widget.timeSelect;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel view is starting the scrolling by touch or
 * by the scrolling lists.
 * <p>The onScrollingFinished() method is called when the wheel view is finishing the scrolling by touch or
 * by the scrolling lists.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when wheel view is starting the scrolling by touch or
	 * by the scrolling lists.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when wheel view is finishing the scrolling by touch or
	 * by the scrolling lists.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
