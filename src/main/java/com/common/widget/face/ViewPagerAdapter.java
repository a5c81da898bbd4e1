/*
 * Backs a ViewPager with a fixed list of prebuilt views: each page's view is added to the
 * container when the page is created and removed when it is destroyed, and the view itself serves
 * as the page key.
 */
package com.common.widget.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 PagerAdapter: 每一页是列表中对应位置的View
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public ViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never asks for an item.
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
