/*
 * Two-page pager, billboard list then hot projects, with a row of tab labels kept in step with it.
 * setupViews reads the tab padding, builds the page views and adapter, and listens for page
 * changes. It then calls addTapView, which inflates one TextView tab per page into tapLinearLayout
 * and tags each tab with its page index. Tapping a tab moves the pager by that tag, and each page
 * change restyles every tab so only the current one is highlighted. Positions in tapList must
 * match page positions in mView.
 */
package app.ui.activity.zhongchou;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.TitleBarActivity;
import app.ui.activity.zhongchou.view.BillboardListLayout;
import app.ui.activity.zhongchou.view.HotProjectListLayout;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.widget.ViewPagerFixed;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务众筹
 * 
 */
public class FuWuZhongChouListActivity extends TitleBarActivity {

	private ViewPagerFixed mViewPager; // viewpager

	private List<View> mView; // viewpager View的list

	private ViewPaperAdapter mAdapter; // viewpager的适配器

	private LinearLayout tapLinearLayout;

	int textPading; // 字体上下的Padding

	private List<TextView> tapList;

	@Override
	public int getContentView() {
		return R.layout.activity_fuwuzhongchou_list;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_tab_zhongchou);
		showBackwardView(0, true);
		// row_padding is converted to pixels and later used as the top and bottom padding of every
		// tab.
		textPading = getResources().getDimensionPixelSize(R.dimen.row_padding);
		tapLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_fuwuZhongChouListActivity_tap);
		mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager_fuwuZhongChouListActivity_viewpage);

		// The order of adding defines page indices 0 and 1, which the tab tags and tapList
		// positions must match.
		mView = new ArrayList<View>();
		mView.add(new BillboardListLayout(this));
		mView.add(new HotProjectListLayout(this));

		mAdapter = new ViewPaperAdapter(mView);
		mViewPager.setAdapter(mAdapter);

		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Tabs are built last. Their click listener drives mViewPager, which is already set by
		// this point.
		addTapView();
	}

	private void addTapView() {
		tapList = new ArrayList<TextView>();
		// Each tab gets weight 1, so the two tabs share the row evenly. The same params object is
		// reused for both.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_zhongChouBillboard, layoutParams, 0);

		setTextView(R.layout.tv_searching_result_top_tap, R.string.text_zhongChouHotProject, layoutParams, 1);
		// The pager opens on page 0, so only tab 0 starts highlighted.
		setTabTextViewSelected(tapList.get(0), true);
	}

	/**
	 * tap选中样式
	 * 
	 * @param textView
	 *            所选
	 * @param isSelect
	 *            ture or false
	 */
	private void setTabTextViewSelected(TextView textView, boolean isSelect) {
		if (isSelect) {
			textView.setBackgroundResource(R.drawable.bg_orange_bottom);
			textView.setTextColor(getResources().getColor(R.color.main_color_press));
		} else {
			// A transparent colour clears the underline drawable of a selected tab.
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(getResources().getColor(R.color.main_color));
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every tab is restyled on each change. For example, selecting position 1 makes tab 0
			// plain and tab 1 selected.
			for (int i = 0; i < tapList.size(); i++) {
				if (position == i) {
					setTabTextViewSelected(tapList.get(i), true);
				} else {
					setTabTextViewSelected(tapList.get(i), false);
				}
				// Padding is applied again after restyling because setting a background drawable
				// can replace a view's padding with the drawable's own.
				setPading(tapList.get(i));
			}
		}

	}

	private void setTextView(int layout, int string, LinearLayout.LayoutParams layoutParams, int index) {
		// Inflating with a null parent drops any layout params from the XML root, so params are
		// set on the next line.
		TextView textView = (TextView) LayoutInflater.from(this).inflate(layout, null);
		textView.setLayoutParams(layoutParams);
		textView.setText(getString(string));
		textView.setTextColor(getResources().getColor(R.color.main_color));
		setPading(textView);
		tapList.add(textView);
		tapLinearLayout.addView(textView);
		// The Integer tag is the page index that changeClickListener reads back.
		textView.setTag(index);
		textView.setOnClickListener(changeClickListener); // 切换viewpager的点击事件
	}

	// tap的点击切换事件

	View.OnClickListener changeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is unboxed as an Integer, so a tab without an Integer tag would throw here.
			int index = (Integer) view.getTag();
			mViewPager.setCurrentItem(index);
		}
	};

	private void setPading(TextView textView) {
		textView.setPadding(0, textPading, 0, textPading);
	}
}
