/*
 * Thin subclass that adds nothing to ViewPagerAdapter; it only passes the page View list to the
 * parent constructor.
 */
package app.ui.adapter;

import android.view.View;

import java.util.List;

import com.common.widget.face.ViewPagerAdapter;

/**
 * ViewPager适配器: 每一页是列表中对应位置的View (同 ViewPagerAdapter)
 */
public class ViewPaperAdapter extends ViewPagerAdapter {

	public ViewPaperAdapter(List<View> mListViews) {
		super(mListViews);
	}
}
