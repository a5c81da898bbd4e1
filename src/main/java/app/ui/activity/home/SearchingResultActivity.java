/*
 * Shows search results for one keyword across five pages in a ViewPager, with a row of tab labels
 * above it. The edit text holds the keyword, and setViewData pushes it to every page through
 * SearchingView.setData. That happens at startup, on Enter, and on the search button. The filter
 * text forwards to the current page's clickScreep. Tabs and pages are tied by index: each tab's
 * tag is its page position, and onPageSelected highlights the tab with the same index.
 */
package app.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.TitleBarActivity;
import app.ui.activity.home.searchingView.BusinessView;
import app.ui.activity.home.searchingView.SearchingView;
import app.ui.activity.home.searchingView.ServerView;
import app.ui.activity.home.searchingView.TopicView;
import app.ui.activity.home.searchingView.ZhongChouView;
import app.ui.activity.home.searchingView.ZhuanTiView;
import app.ui.adapter.ViewPaperAdapter;
import app.ui.widget.ViewPagerFixed;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchingResultActivity
 * @Description: 搜索动能类
 */
public class SearchingResultActivity extends TitleBarActivity {

    private ViewPaperAdapter mAdapter;
    private ViewPagerFixed mViewPager;
    private List<View> mView;
    private LinearLayout tapLinearLayout;
    private List<TextView> tapList;
    private View searchView;
    private TextView screepTextView;

    private EditText keywordEditText;


    // 点击的关键词
    String keyword = "";
    int textPading;

    @Override
    public int getContentView() {
        return R.layout.activity_searching_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no keyword extra is found it falls back to an empty string, so the edit text and
        // setViewData never see null.
        keyword = getBundle("keyword", String.class);

        textPading = getResources().getDimensionPixelSize(R.dimen.row_padding);
        keywordEditText = (EditText) findViewById(R.id.edit_title);

        if (Usual.f_isNullOrEmpty(keyword)) {
            keyword = "";
        }
        keywordEditText.setText(keyword);
        searchView = findViewById(R.id.imageButton_seacherBar_search);
        // The activity's own onClick handles this button, so it runs the same search as Enter.
        searchView.setOnClickListener(this);
        tapLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_searchingResult_tap);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager_searchingResult_viewpage);
        screepTextView = (TextView) findViewById(R.id.text_screen);
        screepTextView.setOnClickListener(screepClickListener);
        mView = new ArrayList<View>();
        // The order here must match the tab indices 0 to 4 in addTapView, because tabs switch
        // pages by position. Every entry must also implement SearchingView, since setViewData and
        // screepClickListener cast to it.
        mView.add(new ServerView(this));
        mView.add(new ZhuanTiView(this));
        mView.add(new TopicView(this));
        mView.add(new BusinessView(this));
        mView.add(new ZhongChouView(this));
        mAdapter = new ViewPaperAdapter(mView);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());


        addTapView();
        setViewData();
        keywordEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is checked, so one Enter press searches once rather than on
                // both down and up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 直接调用搜索
                    setViewData();
                }
                // Returning false lets the key event continue to its normal handling.
                return false;
            }
        });
    }

    // 设置TextView的被选中状态
    private void setTabTextViewSelected(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setBackgroundResource(R.drawable.bg_orange_bottom);
            textView.setTextColor(getResources().getColor(R.color.main_color_press));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(getResources().getColor(R.color.main_color));
        }

    }

    private void setTextView(int layout, int string, LinearLayout.LayoutParams layoutParams, int index) {
        // Each tab stores its page index as its tag, which changeClickListener unboxes for
        // setCurrentItem.
        TextView tv = (TextView) LayoutInflater.from(SearchingResultActivity.this).inflate(layout, null);
        tv.setLayoutParams(layoutParams);
        tv.setText(getString(string));
        tv.setTextColor(getResources().getColor(R.color.main_color));
        setPading(tv);
        tapList.add(tv);
        tapLinearLayout.addView(tv);
        tv.setTag(index);
        tv.setOnClickListener(changeClickListener);
    }

    private void setPading(TextView tv) {
        // Only vertical padding is set. Horizontal spacing comes from each tab's equal layout
        // weight.
        tv.setPadding(0, textPading, 0, textPading);
    }

    private void addTapView() {
        tapList = new ArrayList<TextView>();

        // With width FILL_PARENT and weight 1, the five tabs share the row's width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_production, layoutParams, 0);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_zhuanti, layoutParams, 1);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_topic, layoutParams, 2);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_business, layoutParams, 3);
        setTextView(R.layout.tv_searching_result_top_tap, R.string.text_zhongChou, layoutParams, 4);
        // Tab 0 starts highlighted to match the ViewPager's initial page 0.
        setTabTextViewSelected(tapList.get(0), true);

    }

    // 设置各个页面显示的数据
    private void setViewData(){
        // The keyword is re-read from the edit text each time, so every page gets what the user
        // typed even after startup.
        keyword=keywordEditText.getText().toString();
        for (View view : mView) {
            SearchingView v = (SearchingView) view;
            v.setData(keyword);
        }
    }
    View.OnClickListener changeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem((int) v.getTag());
        }
    };
    View.OnClickListener screepClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The filter action goes only to the page currently shown.
            SearchingView view = (SearchingView) mView.get(mViewPager.getCurrentItem());
            view.clickScreep();
        }
    };

    @Override
    public void setupViews() {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class still handles its own clicks.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.imageButton_seacherBar_search:
            setViewData();
            break;
        }

    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each tab is re-styled on every page change, selected only when its index equals the
            // new position.
            for (int i = 0; i < tapList.size(); i++) {
                if (position == i) {
                    setTabTextViewSelected(tapList.get(i), true);
                } else {
                    setTabTextViewSelected(tapList.get(i), false);
                }
                // Padding is reapplied after the background change because setting a background
                // drawable can replace a view's padding.
                setPading(tapList.get(i));
            }
        }
    }

}
