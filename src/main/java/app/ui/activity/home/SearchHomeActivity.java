/*
 * Shows a pageable list of services that can be filtered by seller type, price and sort order, and
 * optionally narrowed to the category of a HotServer passed in the launching intent. Checkbox,
 * focus and click listeners only update widget state. getServiceQuery reads that state through
 * setType, builds a GET request with just the filters that are set, and feeds the parsed rows back
 * into SearchHomeAdapter. Pull down, the filter panel's search button and a sort change each reset
 * the list to its first page before querying. Pull up queries again from the list's current paging
 * index.
 */
package app.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.ui.TitleBarActivity;
import app.ui.adapter.SearchHomeAdapter;
import app.ui.widget.SortLinearLayout;
import app.ui.widget.SortTextView;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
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

/**
 * @ClassName: SearchHomeActivity
 * @Description: 商品搜索界面
 */
public class SearchHomeActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>, SortLinearLayout.OnSortChangeLinstener {
    /**
     * priceText and price run parallel to priceBoxs. Box i gets label priceText[i] and the
     * inclusive range price[i], which setType copies, so box 1 gives minPrice 151 and maxPrice
     * 500.
     */
    String[] priceText = {"￥150以下", "￥151-￥500", "￥500-￥1000", "￥1000以上"};
    int[][] price = {{0, 150}, {151, 500}, {500, 1000}, {1000, 9999999}};

    /**
     * In setType, index 0 maps to sellerType 1 and index 1 maps to sellerType 2.
     */
    CheckBox[] typeBoxs;
    CheckBox[] priceBoxs = new CheckBox[4];
    LinearLayout contentLayout, screepLayout, priceLayout;
    SortLinearLayout sortLinearLayout;
    Button whereSearchButton;
    TextView toTextView;
    TextView customTextView;
    EditText fromPriceEditText, toPriceEditText;
    PullToRefreshViewPageListView pullToRefreshListView;
    SearchHomeAdapter searchHomeAdapter;

    String keyWordString;
    int categoryId;
    HotServer hotServer;
    /**
     * -1 means no filter, and getServiceQuery only sends a value when it is above -1.
     */
    int sellerType = -1;
    int minPrice = -1, maxPrice = -1;
    /**
     * Both fields are set by onSortChange, and each is sent only when it is above zero, so the
     * default 0 sends no sort.
     */
    int orderType;
    int orderDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The HotServer extra is optional. Without it categoryId stays 0 and no category parameter
        // is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("HotServer")) {
                hotServer = (HotServer) bundle.getSerializable("HotServer");
                categoryId = hotServer.getCategoryId();

            }
        }
        contentLayout = (LinearLayout) findViewById(R.id.LinearLayout_searchHomeActivity_content);
        screepLayout = (LinearLayout) findViewById(R.id.LinearLayout_searchHomeActivity_screen);
        sortLinearLayout = (SortLinearLayout) findViewById(R.id.SortLinearLayout_serverSort);
        sortLinearLayout.setOnSortChangeLinstener(this);
        // The screen starts with the result list shown and the filter panel hidden; screenClick
        // swaps the two.
        contentLayout.setVisibility(View.VISIBLE);
        screepLayout.setVisibility(View.GONE);
        typeBoxs = new CheckBox[2];
        typeBoxs[0] = (CheckBox) findViewById(R.id.radio_homeSeacherActivity_business);
        typeBoxs[1] = (CheckBox) findViewById(R.id.radio_homeSeacherActivity_person);
        typeBoxs[0].setOnCheckedChangeListener(onTypeCheckedChangeListener);
        typeBoxs[1].setOnCheckedChangeListener(onTypeCheckedChangeListener);
        priceBoxs[0] = (CheckBox) findViewById(R.id.CheckBox_homeSeacherActivity_price0);
        priceBoxs[1] = (CheckBox) findViewById(R.id.CheckBox_homeSeacherActivity_price1);
        priceBoxs[2] = (CheckBox) findViewById(R.id.CheckBox_homeSeacherActivity_price2);
        priceBoxs[3] = (CheckBox) findViewById(R.id.CheckBox_homeSeacherActivity_price3);
        for (int i = 0; i < priceBoxs.length; i++) {
            priceBoxs[i].setOnCheckedChangeListener(onCheckedChangeListener);
            priceBoxs[i].setText(priceText[i]);

        }
        whereSearchButton = (Button) findViewById(R.id.button_homeSeacherActivity_whereSearch);
        whereSearchButton.setOnClickListener(onClickListener);
        toTextView = (TextView) findViewById(R.id.TextView_homeSeacherActivity_to);
        customTextView = (TextView) findViewById(R.id.TextView_homeSeacherActivity_priceCustom);
        priceLayout = (LinearLayout) findViewById(R.id.LinearLayout_homeSeacherActivity_price4);
        priceLayout.setOnClickListener(onClickListener);
        showBackwardView(0, true);

        fromPriceEditText = (EditText) findViewById(R.id.editText_homeSeacherActivity_price1);
        toPriceEditText = (EditText) findViewById(R.id.editText_homeSeacherActivity_price2);
        fromPriceEditText.setOnFocusChangeListener(onFocusChangeListener);
        toPriceEditText.setOnFocusChangeListener(onFocusChangeListener);

        pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_SearchHomeActivity_list);

        ArrayList<HotServer> items = new ArrayList<HotServer>();
        searchHomeAdapter = new SearchHomeAdapter(items, this);
        pullToRefreshListView.setAdapter(searchHomeAdapter);
        pullToRefreshListView.setOnItemClickListener(onItemClickListener);
        pullToRefreshListView.setOnRefreshListener(this);
        // BOTH enables pull down, which reloads from the first page, and pull up, which fetches
        // from the current paging index.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // This must run before getServiceQuery. setType unboxes priceLayout's tag, which only
        // setPirceLayoutCheck sets, and a null tag would throw on the cast.
        viewInit();
        getServiceQuery("service_query");
    }

    /**
     * The tag holds whether the custom price range is selected. Selecting it unchecks every preset
     * box, which keeps the custom range and the presets mutually exclusive. Those uncheck calls
     * reach onCheckedChangeListener with isChecked false, which does nothing, so the two never
     * loop.
     */
    private void setPirceLayoutCheck(boolean isCheck) {
        priceLayout.setTag(isCheck);
        if (isCheck) {

            priceLayout.setBackgroundResource(R.drawable.bg_fillet_orange);
            customTextView.setTextColor(getResources().getColor(R.color.white));
            toTextView.setTextColor(getResources().getColor(R.color.white));
            fromPriceEditText.setTextColor(getResources().getColor(R.color.white));
            toPriceEditText.setTextColor(getResources().getColor(R.color.white));
            for (int i = 0; i < priceBoxs.length; i++) {
                priceBoxs[i].setChecked(false);
            }
        } else {
            customTextView.setTextColor(getResources().getColor(R.color.main_color));
            toTextView.setTextColor(getResources().getColor(R.color.main_color));
            fromPriceEditText.setTextColor(getResources().getColor(R.color.main_color));
            toPriceEditText.setTextColor(getResources().getColor(R.color.main_color));
            priceLayout.setBackgroundResource(R.drawable.bg_fillet_while);
        }

    }

    private void viewInit() {
        setPirceLayoutCheck(false);

    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing either price field selects the custom range. Losing focus never deselects
            // it.
            if (fromPriceEditText.isFocused() || toPriceEditText.isFocused()) {
                setPirceLayoutCheck(true);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a check reacts. Unchecking the selected preset leaves no price filter, so
            // setType leaves both bounds at -1.
            if (isChecked) {
                for (int i = 0; i < priceBoxs.length; i++) {
                    if (priceBoxs[i] != buttonView) {
                        priceBoxs[i].setChecked(false);
                    }
                }
                setPirceLayoutCheck(false);
            }
        }
    };
    /**
     * Recomputes every filter from the widgets on each query. Fields are reset first so an
     * unchecked filter does not keep its old value. Keyword is always cleared here, so
     * getServiceQuery's keyword branch has nothing to send after this runs.
     */
    private void setType() {
        keyWordString = "";
        sellerType = -1;
        minPrice = maxPrice = -1;
        if (typeBoxs[0].isChecked()) {
            sellerType = 1;
        } else if (typeBoxs[1].isChecked()) {
            sellerType = 2;
        }
        boolean isCheck;
        isCheck = (boolean) priceLayout.getTag();
        if (isCheck) {
            int i = Usual.f_getInteger(fromPriceEditText.getText().toString());
            int j = Usual.f_getInteger(toPriceEditText.getText().toString());
            // Typed bounds are put in order, so entering 800 then 200 gives minPrice 200 and
            // maxPrice 800.
            if (i <= j) {
                minPrice = i;
                maxPrice = j;
            } else {
                minPrice = j;
                maxPrice = i;
            }
        } else {
            // If several boxes were checked the last one would win, but onCheckedChangeListener
            // allows at most one.
            for (int i = 0; i < priceBoxs.length; i++) {
                if (priceBoxs[i].isChecked()) {
                    minPrice = price[i][0];
                    maxPrice = price[i][1];
                }
            }
        }

    }

    CompoundButton.OnCheckedChangeListener onTypeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same mutual exclusion as the price boxes. Both may still be unchecked, which leaves
            // sellerType at -1 and sends no seller filter.
            if (isChecked) {
                for (int i = 0; i < typeBoxs.length; i++) {
                    if (typeBoxs[i] != buttonView) {
                        typeBoxs[i].setChecked(false);
                    }
                }
            }

        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is handed on under the same "HotServer" key that onCreate reads.
            HotServer item = (HotServer) parent.getAdapter().getItem(position);
            Intent intent = new Intent(SearchHomeActivity.this, GoodsDetailActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("HotServer", item);
            intent.putExtras(bundle);

            startActivity(intent);
        }
    };

    @Override
    public void setupViews() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_home_seacher;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.button_homeSeacherActivity_whereSearch:
                contentLayout.setVisibility(View.VISIBLE);
                screepLayout.setVisibility(View.GONE);
                // Applying the filters goes through the pull-down path, so paging resets to the
                // first page before the query.
                onPullDownToRefresh(pullToRefreshListView);
                break;
            case R.id.LinearLayout_homeSeacherActivity_price4:
                boolean isCheck;
                isCheck = (boolean) priceLayout.getTag();
                // Tapping the custom price area toggles its selection.
                setPirceLayoutCheck(!isCheck);
                break;
            case R.id.imageButton_seacherBar_search:
                getServiceQuery(null);
                break;
            case R.id.text_screen:
                screenClick();
            }

        }
    };

    /**
     * setType must run before any parameter is added because every filter below reads the fields
     * it sets. The task is tied to the pull-to-refresh list, and the callback parses the JSON into
     * HotServerListResult. It skips the update when the parse or its data is null.
     */
    private void getServiceQuery(String network) {
        LogUntil.e("getServiceQuery", "查询服务");
        setType();
        CommonStringTask task = new CommonStringTask("get", null);
        task.setRefreshAdapterViewBase(pullToRefreshListView);
        task.setProgressInterface(this);
        task.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {
                HotServerListResult resultList = JsonUtils.objectFromJson(result.toString(), HotServerListResult.class);
                if (resultList != null && resultList.getData() != null) {
                    // Passes the new rows together with whether the list is on its first page.
                    searchHomeAdapter.notifyDataSetChanged(resultList.getData().getDataList(), pullToRefreshListView
                            .getRefreshableView().isFirstPage());
                    // Only a live result advances the list's paging index, by the number of rows
                    // received. A cached result leaves the index unchanged.
                    if (!isCache) {
                        pullToRefreshListView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());
                    }
                    searchHomeAdapter.notifyDataSetInvalidated();
                }
            }

        });
        if (!Usual.f_isNullOrEmpty(keyWordString)) {
            task.addParamter("keyword", StaticMethood.URLENCODE(keyWordString));
        }
        if (categoryId > 0) {
            task.addParamter("category", categoryId);
        }
        // Both bounds must be set, so a price filter is sent only as a pair.
        if (minPrice > -1 && maxPrice > -1) {
            task.addParamter("minPrice", minPrice);
            task.addParamter("maxPrice", maxPrice);
        }
        if (orderDirect > 0) {
            task.addParamter("orderDirect", orderDirect);
        }
        if (orderType > 0) {
            task.addParamter("orderType", orderType);
        }

        if(sellerType>-1){
            task.addParamter("sellerType", sellerType);
        }
        task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
        task.addParamter("gps", StaticMethood.getGPSLocation());

        // Paging comes from the list itself: pull down and sort changes reset it to the first
        // page, while pull up keeps the index advanced by the last live result.
        task.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
        task.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());


        task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Server_ServiceQuery);

    }

    @Override
    protected void onRight(View rightView) {
        super.onRight(rightView);
        // The title bar's right button toggles between the result list and the filter panel.
        screenClick();
    }

    private void screenClick() {
        if (screepLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.GONE);
            screepLayout.setVisibility(View.VISIBLE);

        } else {
            contentLayout.setVisibility(View.VISIBLE);
            screepLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // Resetting before the query makes this call load the first page, not the next one.
        refreshView.getRefreshableView().toFirstPage();
        getServiceQuery(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // No reset here, so the query continues from the index advanced by the last live result.
        getServiceQuery(null);
    }

    @Override
    public void onSortChange(SortTextView sortTextView) {
        this.orderType = sortTextView.getOrderType();
        this.orderDirect = sortTextView.getOrderDirect();
        // A new sort order makes the loaded rows stale, so paging restarts from the first page.
        pullToRefreshListView.getRefreshableView().toFirstPage();
        getServiceQuery(null);
    }

}
