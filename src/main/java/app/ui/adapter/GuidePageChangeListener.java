/*
 * Keeps a row of tab TextViews in step with a ViewPager. When a page is selected, the tab at the
 * same index gets the highlighted background and colour, and every other tab gets a transparent
 * background and the normal colour. The padding read once in the constructor is then reapplied to
 * each tab.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obtatro.dinghong.R;

import java.util.List;

/**
 * 引导页
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	List<TextView> tapList;

	Context context;

	int textPading = 0;

	public GuidePageChangeListener(Context context, List<TextView> tapList) {
		// Read once from the row_padding dimension, in pixels, so every later restyle uses the
		// same value.
		textPading = context.getResources().getDimensionPixelSize(
				R.dimen.row_padding);
		this.context = context;
		this.tapList = tapList;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 设置选中Tab
	 * 
	 * @param context
	 * @param textView
	 * @param isSelect
	 */
	public static void setTabTextViewSelected(Context context,
			TextView textView, boolean isSelect) {
		if (isSelect) {
			textView.setBackgroundResource(R.drawable.bg_orange_bottom);
			textView.setTextColor(context.getResources().getColor(
					R.color.main_color_press));
		} else {
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(context.getResources().getColor(
					R.color.main_color));
		}
	}

	@Override
	public void onPageSelected(int position) {
		// A position outside the list's range leaves every tab unselected.
		for (int i = 0; i < tapList.size(); i++) {

			if (position == i) {
				setTabTextViewSelected(context, tapList.get(i), true);
			} else {
				setTabTextViewSelected(context, tapList.get(i), false);
			}
			// Setting a background drawable can replace the view's padding with the drawable's
			// own, so the vertical padding is restored after each restyle.
			setPading(tapList.get(i));
		}
	}

	public void setPading(TextView textView) {
		textView.setPadding(0, textPading, 0, textPading);
	}

	public int getTextPading() {
		return textPading;
	}

}
