/*
 * Shows the member's wallet cash history as a paged pull-to-refresh list. setupViews gives the
 * adapter an empty list and sends the first request. getTask builds that request from the paging
 * state held by the list view, and its callback hands the parsed rows to the adapter together with
 * the list's first-page flag. Pulling down resets paging before fetching; pulling up fetches from
 * the current index.
 */
package app.ui.activity.mine;

import app.bean.mine.MemAcoutCash;
import app.bean.mine.MemAcoutCashResultList;
import app.ui.TitleBarActivity;
import app.ui.adapter.mine.MyWalletHistroryListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWalletHistroryListActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
    PullToRefreshViewPageListView pageListView;
    MyWalletHistroryListAdapter myWalletHistroryListAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_mywallet_histrorylist;
    }

    @Override
    public void setupViews() {
        setTitle(R.string.text_mine_MyWallet_MingXi);
        showBackwardView(0, true);
        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_MyWalletHistroryListActivity_list);

        // The adapter starts empty, and every row it shows comes from the getTask callback.
        List<MemAcoutCash> list = new ArrayList<MemAcoutCash>();
        myWalletHistroryListAdapter = new MyWalletHistroryListAdapter(list, this);
        pageListView.setOnRefreshListener(this);
        pageListView.setAdapter(myWalletHistroryListAdapter);
        // This has to run after the findViewById lookup and setAdapter, because the request reads
        // its start index from pageListView and the callback writes into the adapter.
        getTask();
    }

    private void getTask() {
        CommonStringTask commonStringTask = new CommonStringTask("get", null);
        commonStringTask.setProgressInterface(this);
        commonStringTask.setRefreshAdapterViewBase(pageListView);
        // With no logged-in user, the request is sent without memberId.
        if (null != AppConfig.user)
            commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object s, boolean isCache) {
                try {
                    // A null response, a parse failure or a missing dataList lands in the catch,
                    // so the displayed rows stay as they were.
                    final MemAcoutCashResultList mList = JsonUtils.objectFromJson(s.toString(), MemAcoutCashResultList.class);
                    if (null != mList && null != mList.getData()) {
                        myWalletHistroryListAdapter.notifyDataSetChanged(mList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
                        // Cached results refresh the display but never move the paging index; only
                        // a network result passes its row count to toNextIndex.
                        if (!isCache) {
                            pageListView.getRefreshableView().toNextIndex(mList.getData().getDataList().size());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Start and offset are read when the task is built, so onPullDownToRefresh must call
        // toFirstPage before getTask.
        commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
        commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                new String[]{AppConfig.URL_Mine_queryMemAcoutCash});
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        pageListView.getRefreshableView().toFirstPage();
        getTask();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        getTask();
    }
}
