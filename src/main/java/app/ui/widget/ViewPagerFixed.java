/*
 * ViewPager variant that catches the IllegalArgumentException some multi-touch gestures raise
 * during touch handling. It logs the exception and reports the event as not consumed instead of
 * crashing; interception is left to HackyViewPager.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.library.android.view.photoView.sample.HackyViewPager;

/**
 * 修正多点触摸时ViewPager抛出IllegalArgumentException(pointerIndex out of range)的问题:
 * 拦截时由 HackyViewPager 处理, 这里再处理触摸事件
 */
public class ViewPagerFixed extends HackyViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after the exception; returning false drops this event instead of having the
        // pager handle it.
        return false;
    }
}
