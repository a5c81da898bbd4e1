/*
 * Shows the member's orders as five swipeable pages, one per status filter, with a row of tabs
 * above them. Tabs and pages are paired by position: each tab's tag is its index, and a tab click
 * moves the pager there. A page change restyles every tab and calls refreshTask on the newly shown
 * page. An optional orderIndex extra chooses the starting page.
 */
package app.ui.activity.mine;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.enumBean.OrderStatus;
import app.ui.TitleBarActivity;
import app.ui.activity.mine.order.PageView;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.widget.ViewPagerFixed;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends TitleBarActivity {

    private ViewPagerFixed mViewPager;
    private List<View> mView;
    private ViewPaperAdapter mAdapter;

    /**
     * Vertical padding in pixels from row_padding, reapplied whenever a tab's style changes.
     */
    int textPading;
    /**
     * Starting page, 0 unless the intent carries orderIndex.
     */
    int pageIndex = 0;
    private LinearLayout tapLinearLayout;
    private List<TextView> tapList;

    @Override
    public int getContentView() {

        return R.layout.activity_myorder;
    }

    @Override
    public void setupViews() {

        showBackwardView(0, true);
        setTitle(R.string.text_mine_mineOrder);
        if (getIntent().hasExtra("orderIndex")) {
            pageIndex = getIntent().getIntExtra("orderIndex", 0);
        }
        textPading = getResources().getDimensionPixelSize(R.dimen.row_padding);
        tapLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_myOrderActivity_tap);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager_myOrderActivity_viewpage);
        mView = new ArrayList<View>();
        // Page order must match the tab order built in addTapView. The second page combines two
        // status values as a comma-separated string.
        mView.add(new PageView(this, -1, ""));
        mView.add(new PageView(this, OrderStatus.DaiZhiFu.getValue(),
                OrderStatus.DaiZhiFu.getValue() + "," + OrderStatus.DaoDianFu.getValue()));
        mView.add(new PageView(this, OrderStatus.DaiFahuo.getValue(), OrderStatus.DaiFahuo.getValue() + ""));
        mView.add(new PageView(this, OrderStatus.YiFaHuo.getValue(), OrderStatus.YiFaHuo.getValue() + ""));
        mView.add(new PageView(this, OrderStatus.QuRenJiaoYi.getValue(), OrderStatus.QuRenJiaoYi.getValue() + ""));


        addTapView();
        mAdapter = new ViewPaperAdapter(mView);
        mViewPager.setAdapter(mAdapter);

        // The listener is attached before setCurrentItem, so a non-zero orderIndex fires
        // onPageSelected, which highlights its tab and refreshes that page. With 0 nothing fires,
        // and tab 0 keeps the highlight set in addTapView.
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        mViewPager.setCurrentItem(pageIndex);
    }

    private void addTapView() {

        tapList = new ArrayList<TextView>();
        // All five tabs share this one params object with weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_order_all, params, 0);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_order_daiFuKuan, params, 1);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_order_daiFaHuo, params, 2);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_order_daiShouHuo, params, 3);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_order_daiPingJia, params, 4);

        // Only tab 0 is highlighted here, whatever pageIndex is.
        setTabTextViewSelected(tapList.get(0), true);
    }

    private void setTabTextViewSelected(TextView textView, boolean isSelect) {

        if (isSelect) {
            textView.setBackgroundResource(R.drawable.bg_orange_bottom);
            textView.setTextColor(getResources().getColor(R.color.main_color_press));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Inflates one tab, applies the shared params and default color, and records it in tapList.
     * The tag is the page index that changeClickListener reads back.
     */
    private void setTextView(int layoutId, int stringId, LinearLayout.LayoutParams layoutParams, int tag) {

        TextView textView = (TextView) LayoutInflater.from(this).inflate(layoutId, null);
        textView.setLayoutParams(layoutParams);
        textView.setText(getString(stringId));
        textView.setTextColor(getResources().getColor(R.color.main_color));
        setPading(textView);
        tapList.add(textView);
        tapLinearLayout.addView(textView);
        textView.setTag(tag);
        textView.setOnClickListener(changeClickListener);
    }

    private void setPading(TextView textView) {

        textView.setPadding(0, textPading, 0, textPading);
    }

    /**
     * Reads the Integer tag set in setTextView and moves the pager. The page-change listener then
     * does the restyling.
     */
    View.OnClickListener changeClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            int tag = (Integer) v.getTag();
            mViewPager.setCurrentItem(tag);
        }
    };

    @Override
    protected void onResume() {

        super.onResume();
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {

            // Restyles every tab, not just the old and new ones. Padding is reapplied after each,
            // because setting a background drawable can replace a view's padding.
            for (int i = 0; i < tapList.size(); i++) {
                if (position == i) {
                    setTabTextViewSelected(tapList.get(i), true);
                } else {
                    setTabTextViewSelected(tapList.get(i), false);
                }
                setPading(tapList.get(i));
            }

            // Every entry in mView is a PageView, so the cast holds. A page's data is refreshed
            // each time it becomes visible.
            PageView pageView = (PageView) mView.get(position);
            pageView.refreshTask();
        }
    }

}
