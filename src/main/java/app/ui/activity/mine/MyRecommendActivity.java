/*
 * Shows the member's recommendations in a paged pull-to-refresh list. getRecommendList sends
 * memberId with the list view's start index and page size. Its callback hands the rows to the
 * adapter and advances that index. Pull-down resets to the first page before loading, and pull-up
 * loads the next page.
 */
package app.ui.activity.mine;

import app.bean.mine.Recommend;
import app.bean.mine.RecommendResultList;
import app.ui.TitleBarActivity;
import app.ui.adapter.mine.RecommendListAdapter;

import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;

public class MyRecommendActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

    PullToRefreshViewPageListView refreshViewPageListView;
    RecommendListAdapter recommendListAdapter;

    @Override
    public int getContentView() {

        return R.layout.activity_myrecommend;
    }

    @Override
    public void setupViews() {

        showBackwardView(0, true);
        setTitle(R.string.text_mine_mineTuiJian);
        refreshViewPageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_myRecommendActivity_list);
        refreshViewPageListView.setOnRefreshListener(this);
        ArrayList<Recommend> recommends = new ArrayList<Recommend>();
        recommendListAdapter = new RecommendListAdapter(recommends, this);
        refreshViewPageListView.setAdapter(recommendListAdapter);
        // The first load runs with the list's initial paging state.
        getRecommendList();

    }

    private void getRecommendList() {

        LogUntil.e("getAddressList", "得到地址");
        CommonStringTask stringTask = new CommonStringTask("get", null);
        stringTask.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {

                RecommendResultList resultList = JsonUtils.objectFromJson(result.toString(), RecommendResultList.class);
                // A null result or null data leaves the list as it is.
                if (resultList != null && resultList.getData() != null) {
                    // The first-page flag lets the adapter tell a reload from an appended page.
                    recommendListAdapter.notifyDataSetChanged(resultList.getData().getDataList(),
                            refreshViewPageListView.getRefreshableView().isFirstPage());
                    // 非缓存数据时推进分页索引
                    if (!isCache) {
                        // Only network responses move the index, by the number of rows received;
                        // for example, 10 rows move it by 10.
                        refreshViewPageListView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());

                    }
                }
            }
        });
        stringTask.setRefreshAdapterViewBase(refreshViewPageListView);
        // memberId is omitted when no user is signed in.
        if (AppConfig.user != null)
            stringTask.addParamter("memberId", AppConfig.user.getMemberId());
        // start and offset are read when the request is built, so toFirstPage must run before this
        // method to reload from the top.
        stringTask.addParamter("start", refreshViewPageListView.getRefreshableView().getStartIndex());
        stringTask.addParamter("offset", refreshViewPageListView.getRefreshableView().getPageSize());
        stringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Mine_queryRecommend);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {

        // Resets the paging state before reloading, so the callback sees the first page.
        refreshView.getRefreshableView().toFirstPage();
        getRecommendList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {

        // Reuses the index advanced by the last network response.
        getRecommendList();
    }

}
