/*
 * Shows the signed-in member's earnings: a header with month and all-time totals from one request,
 * and a paged pull-to-refresh list of past earnings for a date range from another. The range comes
 * either from one of six quick-range buttons, which fill startTimeString and endTimeString and
 * query at once, or from two date fields picked in a calendar popup and checked when the search
 * button is pressed. Those two strings are the shared state: a non-empty pair means a quick range
 * is active. Every history request reads the paging index kept by the list view, and the callback
 * advances it.
 */
package app.ui.activity.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.mine.HisroryIncomes;
import app.bean.mine.HisroryIncomesResultList;
import app.bean.mine.MyIncomes;
import app.bean.mine.MyIncomesResult;
import app.ui.TitleBarActivity;
import app.ui.adapter.mine.HistroyEarningsAdapter;
import app.ui.widget.calendarWeight.CalendarInterface;
import app.ui.widget.calendarWeight.CalendarWindows;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyEarningsActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

    /**
     * Its refreshable view keeps the paging state (start index, page size, first-page flag) that
     * every history request sends and that the callback advances.
     */
    PullToRefreshViewPageListView pageListView;
    // 筛选View
    LinearLayout screenLinearLayout;
    //开始时间
    TextView date1TextView;
    //结束时间
    TextView date2TextView;
    //快捷时间button多选
    List<Button> checkBoxs = new ArrayList<Button>();
    // 搜索按钮
    Button searchButton;
    // 当前日期
    String todayString = "";
    // 初始化时间格式
    String format = "yyyy-MM-dd";
    // 开始时间
    String startTimeString = "";
    // 结束时间
    String endTimeString = "";

    /**
     * Header row inflated in setupViews and filled by setHeadView once the summary request
     * returns.
     */
    View headView;

    HistroyEarningsAdapter histroyEarningsAdapter;

    @Override
    public int getContentView() {

        return R.layout.activity_myearnings;
    }

    @Override
    public void setupViews() {

        showBackwardView(0, true);
        showRightTextView(getString(R.string.text_screen), true);
        setTitle(R.string.text_mine_MyEarnings);

        screenLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_searchHomeActivity_screen);
        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_myEarningsActivity_list);

        // The list order matters for the default: index 0, the three-day button, is pressed in
        // code when the screen opens.
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearThreeDay));
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearSevenDay));
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearFifteenDay));
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearOneMonth));
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearthreeMonth));
        checkBoxs.add((Button) findViewById(R.id.CheckBox_myEarningsActivity_nearHalfYear));

        searchButton = (Button) findViewById(R.id.button_myEarningsActivity_whereSearch);
        // The search button goes through this activity's onClick, not through buttonClickListener.
        searchButton.setOnClickListener(this);

        // 设置选择时间
        todayString = CommonTools.currentTimeMillisToFormat(1, System.currentTimeMillis());
        date1TextView = (TextView) findViewById(R.id.TextView_myEarningsActivity_data1);
        date2TextView = (TextView) findViewById(R.id.TextView_myEarningsActivity_data2);
        date1TextView.setOnClickListener(this);
        date2TextView.setOnClickListener(this);

        // Every quick-range button starts unselected and routes its clicks through clickButton
        // rather than onClick.
        for (int i = 0; i < checkBoxs.size(); i++) {
            // selector修改btuuon的显示内容需要修改selected
            checkBoxs.get(i).setSelected(false);
            checkBoxs.get(i).setOnClickListener(buttonClickListener);
        }
        // 默认选择近三天
        queryIncomes();
        // Selects the three-day range and issues the first history request. Both network calls
        // start here, before headView and histroyEarningsAdapter are assigned below, so their
        // callbacks rely on arriving after setupViews has finished.
        clickButton(checkBoxs.get(0));
        // 直接隐藏筛选View
        screenLinearLayout.setVisibility(View.GONE);
        // 头部显示收益汇总
        headView = LayoutInflater.from(MyEarningsActivity.this).inflate(R.layout.v_myearnings_top, null);
        // The header goes in before setAdapter, which is the order older ListView versions
        // require.
        pageListView.getRefreshableView().addHeaderView(headView);

        List<HisroryIncomes> list = new ArrayList<HisroryIncomes>();
        histroyEarningsAdapter = new HistroyEarningsAdapter(list, this);
        pageListView.setAdapter(histroyEarningsAdapter);
        pageListView.setOnRefreshListener(this);

    }

    /**
     * Fills the header from the summary. Both amounts are shown as the currency string followed by
     * the raw value.
     */
    private void setHeadView(MyIncomes myIncomes) {

        TextView nowTextView = (TextView) headView.findViewById(R.id.textview_myEaningsActivity_top_atMonth);
        TextView countTextView = (TextView) headView.findViewById(R.id.textview_myEaningsActivity_top_all);
        ImageView logoImageView = (ImageView) headView.findViewById(R.id.imageView_myEaningsActivity_top_logo);
        TextView nameTextView = (TextView) headView.findViewById(R.id.textview_myEaningsActivity_top_title);
        nowTextView.setText(getString(R.string.text_rmb) + myIncomes.getMonthBack());
        countTextView.setText(getString(R.string.text_rmb) + myIncomes.getAllback());
        StaticMethood.setImageViewFile(myIncomes.getImg(), logoImageView);
        nameTextView.setText(myIncomes.getNickName());

    }


    /**
     * Tapping a date field drops any quick range so the next search validates the fields. The
     * search button runs that validation.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.TextView_myEarningsActivity_data1:
                // 設置時間
                clearButtonListSelect();
                setStartDate();
                break;
            case R.id.TextView_myEarningsActivity_data2:
                clearButtonListSelect();
                setEndDate();
                break;
            case R.id.button_myEarningsActivity_whereSearch:
                // 查詢歷史收益
                searchResult();
                break;
            default:
                break;
        }

    }

    // 更改顯示內容
    private void searchResult() {

        String date1String = date1TextView.getText().toString();
        String date2String = date2TextView.getText().toString();

        // A non-empty pair means a quick range is active: it is reused as is and the date fields
        // are not checked. Otherwise both fields must be filled and in order before they become
        // the query range.
        if ((Usual.f_isNullOrEmpty(startTimeString)) || (Usual.f_isNullOrEmpty(endTimeString))) {
            if ((Usual.f_isNullOrEmpty(date1String))) {
                ToastShow("开始时间不能为空");
                return;
            }
            if ((Usual.f_isNullOrEmpty(date2String))) {
                ToastShow("结束时间不能为空");
                return;
            }
            if (CommonTools.dateBefore(format, date2String, date1String)) {
                ToastShow("开始时间必须比结束时间早");
                return;
            }
            // 只有在開始和結束不空的時候查詢成功
            startTimeString = date1String;
            endTimeString = date2String;
        }
        // A new search always restarts at the first page, so the callback sees isFirstPage as
        // true.
        pageListView.getRefreshableView().toFirstPage();
        searchHistroyData();

    }

    /**
     * Loads the header summary, sending only memberId, which is omitted when no user is signed in.
     * A parse failure or null data leaves the header untouched.
     */
    private void queryIncomes() {
        CommonStringTask stringTask = new CommonStringTask("get", null);
        if (AppConfig.user != null)
            stringTask.addParamter("memberId", AppConfig.user.getMemberId());
        stringTask.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {
                try {
                    MyIncomesResult myIncomesResult = JsonUtils.objectFromJson(result.toString(), MyIncomesResult.class);
                    if (myIncomesResult != null && myIncomesResult.getData() != null) {
                        MyIncomes myIncomes = myIncomesResult.getData();
                        if (myIncomes != null) {
                            MyEarningsActivity.this.setHeadView(myIncomes);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        stringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Mine_queryIncomes);
    }

    // 查詢歷史收益
    private void searchHistroyData() {

        // Collapses the filter panel whenever a history query starts, whether it came from a
        // button, a search or a pull.
        screenLinearLayout.setVisibility(View.GONE);
        CommonStringTask stringTask = new CommonStringTask("get", null);
        stringTask.setProgressInterface(this);
        stringTask.setRefreshAdapterViewBase(pageListView);
        // Dates are sent exactly as stored, so a pull after a quick range was cleared sends empty
        // strings.
        stringTask.addParamter("startDate", startTimeString);
        stringTask.addParamter("endDate", endTimeString);
        if (AppConfig.user != null)
            stringTask.addParamter("memberId", AppConfig.user.getMemberId());
        // start and offset come from the list's paging state. toFirstPage before the call resets
        // start, while a pull-up reuses the index advanced by the last network response.
        stringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
        stringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
        stringTask.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {

                try {
                    HisroryIncomesResultList hisroryIncomesResultList = JsonUtils.objectFromJson(result.toString(),
                            HisroryIncomesResultList.class);
                    if (hisroryIncomesResultList != null) {
                        // The adapter receives the page rows plus whether this is the first page,
                        // so it can tell a fresh query from a following page.
                        histroyEarningsAdapter.notifyDataSetChanged(hisroryIncomesResultList.getData().getDataList(),
                                pageListView.getRefreshableView().isFirstPage());
                        // 非缓存数据时推进分页索引
                        if (!isCache) {
                            // For example, a network page of 10 rows advances the index by 10 for
                            // the next pull-up.
                            pageListView.getRefreshableView().toNextIndex(hisroryIncomesResultList.getData().getDataList().size());
                        }
                        histroyEarningsAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any parse or null-data exception is printed, and the list keeps its previous
                    // rows.
                    e.printStackTrace();
                }

            }
        });
        stringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Mine_queryHistoryIncomes);
    }

    // 設置開始日期
    private void setStartDate() {
        // The popup opens on the field's current date, or on today when the field is empty.
        String initDateString = date1TextView.getText().toString();
        if (Usual.f_isNullOrEmpty(initDateString))
            initDateString = todayString;
        CalendarWindows calendarWindows = new CalendarWindows(MyEarningsActivity.this, date1TextView, initDateString);
        calendarWindows.setCalendarInterface(new CalendarInterface() {

            @Override
            public void onSelectData(String s) {

                // When dateBefore(format, today, pick) is true, the pick lies after today. It is
                // refused with a toast, and the field keeps its old value.
                if (CommonTools.dateBefore(format, todayString, s)) {
                    ToastShow("时间不能超过今天");
                } else {

                    date1TextView.setText(s);
                }
            }
        });
    }

    // 設置結束日期
    private void setEndDate() {

        // Mirrors setStartDate for the end field, with the same no-later-than-today rule. The
        // start/end order is checked only at search time.
        String initDateString = date2TextView.getText().toString();
        if (Usual.f_isNullOrEmpty(initDateString))
            initDateString = todayString;
        CalendarWindows calendarWindows = new CalendarWindows(MyEarningsActivity.this, date2TextView, initDateString);
        calendarWindows.setCalendarInterface(new CalendarInterface() {

            @Override
            public void onSelectData(String s) {

                if (CommonTools.dateBefore(format, todayString, s)) {
                    ToastShow("时间不能超过今天");
                } else {
                    date2TextView.setText(s);
                }
            }
        });
    }

    /**
     * Deselects every quick-range button and clears the active range, so searchResult falls back
     * to the date fields.
     */
    private void clearButtonListSelect() {

        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setSelected(false);
        }
        startTimeString = "";
        endTimeString = "";
    }

    /**
     * Makes the quick-range buttons act as a toggle group. Pressing a selected button deselects it
     * and queries nothing; pressing another selects it alone and queries its range at once.
     */
    private void clickButton(View v) {

        v.setSelected(!v.isSelected());
        boolean isSelct = v.isSelected();
        for (int i = 0; i < checkBoxs.size(); i++) {
            Button checkBox = checkBoxs.get(i);
            // Other buttons are cleared only when v became selected; deselecting v leaves them as
            // they are.
            if (checkBox != v) {
                if (isSelct)
                    // 选择,其他的全部清除
                    checkBox.setSelected(false);
            }
        }

        // The range is cleared before the branch, so a deselect leaves no active range and the
        // next search uses the date fields.
        startTimeString = "";
        endTimeString = "";
        if (isSelct) {
            // 选择
            date1TextView.setText("");
            date2TextView.setText("");
            String date1String = "";
            String date2String = "";
            // Every quick range ends today and starts a fixed offset back, which dateAddDayFormat
            // computes in the shared yyyy-MM-dd format.
            date2String = todayString;
            switch (v.getId()) {
                case R.id.CheckBox_myEarningsActivity_nearThreeDay:
                    // The day-based buttons pass DAY_OF_YEAR with a negative count, here -3. The
                    // month-based ones below pass MONTH, for example -1 for one month.
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.DAY_OF_YEAR, -3);
                    break;
                case R.id.CheckBox_myEarningsActivity_nearSevenDay:
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.DAY_OF_YEAR, -7);
                    break;
                case R.id.CheckBox_myEarningsActivity_nearFifteenDay:
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.DAY_OF_YEAR, -15);
                    break;
                case R.id.CheckBox_myEarningsActivity_nearOneMonth:
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.MONTH, -1);
                    break;
                case R.id.CheckBox_myEarningsActivity_nearthreeMonth:
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.MONTH, -3);
                    break;
                case R.id.CheckBox_myEarningsActivity_nearHalfYear:
                    date1String = CommonTools.dateAddDayFormat(format, Calendar.MONTH, -6);
                    break;
                default:
                    break;
            }

            // The date fields stay blank, so only these strings carry the range. searchResult
            // reuses them until a field is tapped or the button is toggled.
            startTimeString = date1String;
            endTimeString = date2String;
            pageListView.getRefreshableView().toFirstPage();
            searchHistroyData();
        }

    }

    /**
     * Shared by all six quick-range buttons.
     */
    final Button.OnClickListener buttonClickListener = new Button.OnClickListener() {

        public void onClick(View v) {

            clickButton(v);
        }
    };

    /**
     * The right title text toggles the filter panel. searchHistroyData hides it again when a query
     * starts.
     */
    @Override
    protected void onRight(View rightView) {

        super.onRight(rightView);
        if (screenLinearLayout.getVisibility() == View.VISIBLE) {
            screenLinearLayout.setVisibility(View.GONE);
        } else {
            screenLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-down reloads from the first page with the current range.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {

        pageListView.getRefreshableView().toFirstPage();
        searchHistroyData();
    }

    /**
     * Pull-up keeps the advanced index and requests the following page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {

        searchHistroyData();
    }
}
