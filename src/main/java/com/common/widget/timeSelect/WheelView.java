/*
 * A bare View subclass with only the two standard constructors; it adds no drawing, measuring or
 * state of its own.
 */
package com.common.widget.timeSelect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件。OnWheelChangedListener 和 OnWheelScrollListener 只用到这个类型，没有代码使用它的成员。
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
