/*
 * Builds the circle screen as four swipeable topic pages with a matching row of tabs.
 * onViewCreated creates one PageView per category key and builds the tabs. It then attaches the
 * adapter and a GuidePageChangeListener, which is given the tab list so it can highlight the
 * current page's tab. Tab i carries tag i and switches the pager to page i, so tab order and page
 * order must stay the same.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.ui.BaseFragment;
import app.ui.activity.home.searchingView.SearchingView;
import app.ui.activity.quanzi.vewpage.PageView;
import app.ui.adapter.GuidePageChangeListener;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.widget.ViewPagerFixed;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * QuanziFragment 圈子界面
 */
public class QuanziFragment extends BaseFragment {

	private LinearLayout tapLinearLayout;
	private ViewPagerFixed mViewPager;
	private List<TextView> tapList;
	private ViewPaperAdapter mAdapter;
	private List<View> mView;

	GuidePageChangeListener guidePageChangeListener;

	int textPading;

	/**
	 * Forwards the click to the current page. Every page in mView must be a SearchingView, or the
	 * cast throws ClassCastException.
	 */
	OnClickListener screepClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchingView searchingView = (SearchingView) mView.get(mViewPager.getCurrentItem());
			searchingView.clickScreep();
		}
	};

	OnClickListener changeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in setTextView; unboxing fails if a view without such a
			// tag uses this listener.
			int index=(int) v.getTag();
			mViewPager.setCurrentItem(index);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_quanzi, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Top and bottom padding for each tab, in pixels.
		textPading = getResources().getDimensionPixelSize(R.dimen.row_padding);
		tapLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_QuanZiFragment_tap);
		mViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpager_QuanZiFragment_viewpage);

		mView = new ArrayList<View>();
		mView.add(new PageView(getActivity(), "topic_CategoryChild_1", 1));
		mView.add(new PageView(getActivity(), "topic_CategoryChild_2", 2));
		mView.add(new PageView(getActivity(), "topic_CategoryChild_3", 3));
		mView.add(new PageView(getActivity(), "topic_CategoryChild_4", 4));
		mAdapter = new ViewPaperAdapter(mView);
		// The tabs must exist before the page-change listener below is constructed, because that
		// listener receives tapList.
		addTapView();
		mViewPager.setAdapter(mAdapter);
		guidePageChangeListener = new GuidePageChangeListener(getActivity(), tapList);
		mViewPager.setOnPageChangeListener(guidePageChangeListener);
	}

	/**
	 * Inflates one tab, adds it to tapList and to the tab row, and tags it with its page index,
	 * e.g. 2 for the hot tab.
	 */
	private void setTextView(int layout, int string, LayoutParams layoutParams,int index) {
		TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(layout, null);
		textView.setLayoutParams(layoutParams);
		textView.setText(getString(string));
		textView.setTextColor(getResources().getColor(R.color.main_color));
		setPading(textView);
		tapList.add(textView);
		tapLinearLayout.addView(textView);
		textView.setTag(index);
		textView.setOnClickListener(changeClickListener);
	}

	private void setPading(TextView textView) {
		textView.setPadding(0, textPading, 0, textPading);
	}

	private void addTapView() {
		tapList = new ArrayList<TextView>();
		// One shared params object with weight 1 gives each of the four tabs an equal share of the
		// row's width.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_recommend, layoutParams,0);
		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_new, layoutParams,1);
		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_hot, layoutParams,2);
		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_all, layoutParams,3);
		// The pager starts on page 0, so the first tab is highlighted by hand; the page-change
		// listener only handles later selections.
		GuidePageChangeListener.setTabTextViewSelected(getActivity(), tapList.get(0), true);
	}
}
