/*
 * Lists the income records of one crowdfunding project in a paged, pull-to-refresh view. The
 * project comes from the launching bundle under "ZhongChou". Each request is built from its id,
 * the logged-in member's id when AppConfig.user is set, and the list view's start index and page
 * size. Responses parsed as CrowdFundingIncomeResultList go to the adapter with the first-page
 * flag, and only non-cached ones advance the start index. Pull-down resets paging to the first
 * page first; pull-up continues from the current index.
 */
package app.ui.activity.zhongchou;

import app.bean.mine.CrowdFundingIncome;
import app.bean.mine.CrowdFundingIncomeResultList;
import app.bean.zhongchou.ZhongChou;
import app.ui.TitleBarActivity;
import app.ui.activity.zhongchou.view.MyRevenueListAdapter;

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
import java.util.List;

/**
 * 收益界面
 */
public class RevenueActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
    /**
     * 列表
     */
    PullToRefreshViewPageListView pageListView;

    /**
     * 适配器 
     */
    MyRevenueListAdapter myRevenueListAdapter;

    /**
     * 众筹工程
     */
    ZhongChou zhongChou;

    @Override
    public int getContentView() {
        return R.layout.activity_myrevenue;
    }

    @Override
    public void setupViews() {
        setTitle(R.string.text_revenueTitle);
        showBackwardView(0, true);
        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_myRevenueActivity_list);
        pageListView.setOnRefreshListener(this);

        // Only the adapter keeps a reference to this list; later rows reach it through
        // notifyDataSetChanged.
        List<CrowdFundingIncome> list = new ArrayList<CrowdFundingIncome>();
        myRevenueListAdapter = new MyRevenueListAdapter(list, this);
        pageListView.setAdapter(myRevenueListAdapter);

        // Read after the adapter exists but before the first request, which needs its
        // crowdFundingId.
        zhongChou = getBundle("ZhongChou", ZhongChou.class);
        getCorwdFunding();

    }

    /**
     * 得到众筹收益
     */
    private void getCorwdFunding() {
        LogUntil.e("getMineFunding", "得到接口分类");
        // Built with the "get" label and a null second argument, unlike the one-argument form used
        // in PersonZhongChouActivity.
        CommonStringTask commonStringTask = new CommonStringTask("get", null);
        commonStringTask.setRefreshAdapterViewBase(pageListView);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {
                CrowdFundingIncomeResultList crowdFundingIncomeResultList = JsonUtils.objectFromJson(result.toString(),
                        CrowdFundingIncomeResultList.class);

                // Only the result and its data are checked; the data list itself is passed on as
                // it is.
                if (crowdFundingIncomeResultList != null && crowdFundingIncomeResultList.getData() != null) {
                    myRevenueListAdapter.notifyDataSetChanged(crowdFundingIncomeResultList.getData().getDataList(),
                            pageListView.getRefreshableView().isFirstPage());

                    // A cached result is displayed but leaves paging alone. A fresh page of, say,
                    // 20 rows calls toNextIndex(20), so the next pull-up asks for the rows after
                    // them.
                    if (!isCache) {
                        pageListView.getRefreshableView().toNextIndex(
                                crowdFundingIncomeResultList.getData().getDataList().size());
                    }
                }
            }
        });
        commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
        // With no logged-in user the memberId parameter is left out entirely rather than sent
        // empty.
        if (AppConfig.user != null) {
            commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
        }
        // The paging values are read when the request is built, so a reset made before this call
        // is reflected in it.
        commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
        commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Funding_CrowdFundingIncome);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // Resetting first makes the start parameter and the isFirstPage flag both refer to the
        // first page.
        pageListView.getRefreshableView().toFirstPage();
        getCorwdFunding();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // Continues from the index left by the last fresh response.
        getCorwdFunding();
    }

}
