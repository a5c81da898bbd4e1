/*
 * Shows crowdfunding search results in a paged pull-to-refresh list and opens a detail screen when
 * a row is tapped. A new keyword from setData, a new sort from checkOrderType, or a pull-down each
 * reset paging to the first page and call getTask, while a pull-up calls getTask without a reset
 * to fetch the next page. getTask sends a GET request built from the keyword, city, sort order and
 * paging window, then feeds the parsed rows to ZhongChouAdapter.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.activity.zhongchou.ZhongChouAdapter;
import app.ui.activity.zhongchou.ZhongChouDetailActivity;
import app.ui.activity.zhongchou.ZhongChouServerDetailActivity;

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

public class ZhongChouView extends SearchingView implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

    /**
     * Backing list given to the adapter at construction; this view never reads or changes it
     * directly after that.
     */
    ArrayList<ZhongChou> list = new ArrayList<ZhongChou>();

    PullToRefreshViewPageListView pullToRefreshListView;
    ZhongChouAdapter zhongChouAdapter;
    /**
     * Search text taken from setData; while it is null or empty the request carries no keyword
     * parameter.
     */
    String keyWord;

    public ZhongChouView(Context context) {
        super(context);
        pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
        zhongChouAdapter = new ZhongChouAdapter(list, context);
        pullToRefreshListView.setAdapter(zhongChouAdapter);
        // This view handles both pull directions, so pulling down and pulling up both lead to
        // getTask.
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(onItemClickListener);
        // Sort labels for the radio buttons; getTask sends the inherited OrderType value as the
        // orderType parameter.
        addRadioButton(new String[]{"默认排序", "最新发布", "股权众筹", "其他众筹"});
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row is passed whole, serialized under the key "ZhongChou", to whichever
            // detail screen is chosen below.
            ZhongChou zhongChou = (ZhongChou) parent.getItemAtPosition(position);
            Intent intent = null;
            // fund type 3 opens the service detail page
            if (Usual.f_getInteger(zhongChou.getFundType()) == 3) {
                intent = new Intent(getContext(), ZhongChouServerDetailActivity.class);
            } else {
                intent = new Intent(getContext(), ZhongChouDetailActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ZhongChou", zhongChou);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    };

    /**
     * Each call sends one request whose start and offset come from the list's current paging
     * state, so callers must reset to the first page beforehand when they want fresh results.
     */
    public void getTask() {
        LogUntil.e("Home_QueryAll", "得到接口分类");
        CommonStringTask commonStringTask = new CommonStringTask("get", null);
        commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object result, boolean cache) {
                ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouResultList.class);
                // An unparsable reply or one without data leaves the list and paging index
                // unchanged.
                if (zhongChouResultList == null || zhongChouResultList.getData() == null) {
                    return;
                }
                // The first-page flag is read when the reply arrives, so it reflects any
                // toFirstPage reset made before the request.
                zhongChouAdapter.notifyDataSetChanged(zhongChouResultList.getData().getDataList(),
                        pullToRefreshListView.getRefreshableView().isFirstPage());
                // Cached replies do not advance the paging index, so the next pull-up asks for the
                // same page again from the server.
                if (!cache) {
                    pullToRefreshListView.getRefreshableView().toNextIndex(zhongChouResultList.getData().getDataList().size());
                }
                zhongChouAdapter.notifyDataSetInvalidated();
            }
        });
        if (!Usual.f_isNullOrEmpty(keyWord)) {
            // The keyword and city are URL-encoded here before being added as request parameters.
            commonStringTask.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
        }
        commonStringTask.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
        commonStringTask.addParamter("orderType", OrderType);
        commonStringTask.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
        commonStringTask.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                new String[]{AppConfig.URL_Home_QueryFunding});
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        keyWord = object.toString();
        // Reset paging before fetching so results for a new keyword start from the first page.
        pullToRefreshListView.getRefreshableView().toFirstPage();
        getTask();
    }

    @Override
    public void checkOrderType(int orderType) {
        super.checkOrderType(orderType);
        // Changing the sort order also restarts from the first page.
        pullToRefreshListView.getRefreshableView().toFirstPage();
        getTask();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        refreshView.getRefreshableView().toFirstPage();
        getTask();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // No reset here: the request continues from the start index advanced by earlier live
        // replies.
        getTask();
    }
}
