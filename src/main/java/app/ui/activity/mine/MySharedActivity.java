/*
 * Two-tab screen of shared funding lists: a row of tabs sits above a ViewPager. setupViews builds
 * the two page views (types 1 and 2), then the tab TextViews in the same order, so a tab's index
 * equals its page index. A tab click moves the pager using the tab's tag, and the pager's
 * page-selected callback restyles every tab, so the highlight follows swipes as well as clicks.
 * The first tab is highlighted by hand at start, because ViewPager does not report the initial
 * page as selected.
 */
package app.ui.activity.mine;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.TitleBarActivity;
import app.ui.activity.zhongchou.view.MySharedFundingListLayout;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.widget.ViewPagerFixed;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分享；
 * 
 */
public class MySharedActivity extends TitleBarActivity {
    private ViewPagerFixed mViewPager;// 页卡
    private List<View> mView; // Tab页面列表
    private ViewPaperAdapter mAdapter;// ViewPager viewpaper适配器
    private LinearLayout tapLinearLayout; // 头部LinearLayout
    private List<TextView> tapList; // 头部tap列表
    /**
     * Vertical tab padding in pixels; read from a dimension resource in setupViews before any tab
     * is built.
     */
    int textPading;

    @Override
    public int getContentView() {
        return R.layout.activity_myshared;
    }

    @Override
    public void setupViews() {

        setTitle(R.string.text_myShared);
        showBackwardView(0, true);
        textPading = getResources().getDimensionPixelSize(R.dimen.row_padding);
        tapLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_mySharedActivity_tap);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager_mySharedActivity_viewpage);
        mView = new ArrayList<View>();
        mView.add(new MySharedFundingListLayout(this, 1)); // 参与
        mView.add(new MySharedFundingListLayout(this, 2)); // 发布

        mAdapter = new ViewPaperAdapter(mView);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        addTapView();
    }

    /**
     * 头部头部tap
     */
    private void addTapView() {
        tapList = new ArrayList<TextView>();
        // Weight 1.0 on each tab splits the row width evenly between the two tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_mineFunding_canYu, params, 0);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_mineFunding_faBu, params, 1);
        // tapList.get(0) exists only because both tabs were added just above.
        setTabTextViewSelected(tapList.get(0), true);
    }
    /**
     * 根据状态设置 是否 选中
     * @param textView：
     * @param isSelet
     */
    private void setTabTextViewSelected(TextView textView, boolean isSelet) {
        // Selected style is a background drawable plus the press colour; unselected clears the
        // background to transparent and uses the main colour.
        if (isSelet) {
            textView.setBackgroundResource(R.drawable.bg_orange_bottom);
            textView.setTextColor(getResources().getColor(R.color.main_color_press));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Inflates one tab, styles it as unselected and appends it to both tapList and the row,
     * keeping the two in the same order; the tag holds its page index for the click listener.
     */
    private void setTextView(int layoutId, int stringId, LinearLayout.LayoutParams params, int tag) {
        TextView tv = (TextView) LayoutInflater.from(this).inflate(layoutId, null);
        tv.setLayoutParams(params);
        tv.setText(getString(stringId));
        tv.setTextColor(getResources().getColor(R.color.main_color));
        setPading(tv);
        tapList.add(tv);
        tapLinearLayout.addView(tv);
        // The tag must be an Integer, because the click listener unboxes it with a cast.
        tv.setTag(tag);
        tv.setOnClickListener(changeClickListener);
    }

    /**
     * 设置上下边框padding
     * 
     * @param textView
     */
    private void setPading(TextView textView) {
        // Only top and bottom padding are set; left and right stay 0.
        textView.setPadding(0, textPading, 0, textPading);
    }

    /**
     * 头,点击改变
     */
    View.OnClickListener changeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the tag set in setTextView. The highlight is not changed here;
            // onPageSelected restyles the tabs once the pager moves.
            int index = (Integer) v.getTag();
            mViewPager.setCurrentItem(index);
        }
    };

    /**
     * 页卡切换监听
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tapList.size(); i++) {
                if (position == i) {
                    setTabTextViewSelected(tapList.get(i), true);
                } else {
                    setTabTextViewSelected(tapList.get(i), false);
                }
                // Padding is applied again after every style change, because setting a background
                // drawable can replace a view's padding with the drawable's own padding.
                setPading(tapList.get(i));
            }
        }

        // 当页面切换时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 此方法是在状态改变的时候调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
