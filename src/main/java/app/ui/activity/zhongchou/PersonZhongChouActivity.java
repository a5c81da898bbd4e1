/*
 * Shows a paged, pull-to-refresh list of the crowdfunding projects submitted by one person, whose
 * Billboard arrives in the launching bundle. setupViews wires a ZhongChouAdapter over the list,
 * registers this activity for pull events and makes the first request. Pull-down resets the list
 * view's paging to the first page before requesting again, while pull-up requests from the current
 * start index. Each response is parsed from JSON and handed to the adapter with the first-page
 * flag; only non-cached responses advance the start index. Tapping a row opens one of two detail
 * screens, carrying the tapped project in a bundle.
 */
package app.ui.activity.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.zhongchou.Billboard;
import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.TitleBarActivity;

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

import java.util.ArrayList;

/**
 * 个人众筹
 */
public class PersonZhongChouActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

    /**
     * Backing list given to the adapter at construction; the activity itself never changes it, so
     * row updates go through the adapter's notifyDataSetChanged.
     */
    ArrayList<ZhongChou> list = new ArrayList<ZhongChou>();
    /**
     * 众筹列表
     */
    PullToRefreshViewPageListView pageListView;

    ZhongChouAdapter zhongChouAdapter;

    /**
     * Source of the submitPerson filter; getFunding reads it on every request.
     */
    Billboard billboard;

    /*
     * (non-Javadoc)
     * @see com.common.library.android.basic.CommonActivity#getContentView()
     */
    @Override
    public int getContentView() {
        return R.layout.activity_zhongchou_person;
    }

    /*
     * (non-Javadoc)
     * @see com.common.library.android.basic.CommonActivity#setupViews()
     */
    @Override
    public void setupViews() {
        setTitle(R.string.text_mine_zhongChouProject);
        showBackwardView(0, true);

        // Has to be read before the getFunding call at the end of this method, because the request
        // uses its submitter.
        billboard = getBundle("Billboard", Billboard.class);

        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_personZhongChouActivity_list);
        pageListView.setOnRefreshListener(this);
        zhongChouAdapter = new ZhongChouAdapter(list, this);

        pageListView.setAdapter(zhongChouAdapter);
        pageListView.setOnItemClickListener(onItemClickListener);
        // First load, made only after the adapter and the refresh listener are in place.
        getFunding();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        /*
         * (non-Javadoc)
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
         * android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The project is taken from the adapter the list shows, through the position the click
            // reports.
            ZhongChou zhongChou = (ZhongChou) parent.getItemAtPosition(position);
            Intent detailIntent = null;
            // fundType 3 opens the service detail page
            if(Usual.f_getInteger(zhongChou.getFundType())==3)
               detailIntent = new Intent(PersonZhongChouActivity.this, ZhongChouServerDetailActivity.class);
            else
                 detailIntent = new Intent(PersonZhongChouActivity.this, ZhongChouDetailActivity.class);

            Bundle bundle = new Bundle();
            // Stored under the key "ZhongChou", the same key RevenueActivity reads back with
            // getBundle.
            bundle.putSerializable("ZhongChou", zhongChou);
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);

        }
    };

    private void getFunding() {
        LogUntil.e("getFunding", "得到接口分类");
        CommonStringTask commonStringTask = new CommonStringTask("get");
        commonStringTask.setRefreshAdapterViewBase(pageListView);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

            @Override
            public void onPostExecute(Object result, boolean isCache) {
                ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(),
                        ZhongChouResultList.class);
                if (zhongChouResultList != null) {
                    // A response without data or without a list leaves both the adapter and the
                    // paging state unchanged.
                    if (zhongChouResultList.getData() != null && zhongChouResultList.getData().getDataList() != null) {
                        // The first-page flag tells the adapter whether this batch belongs to a
                        // first page, which is true after a pull-down reset or on the first load.
                        zhongChouAdapter.notifyDataSetChanged(zhongChouResultList.getData().getDataList(),
                                pageListView.getRefreshableView().isFirstPage());
                        // Only fresh results move the paging, so a cached copy shown first does
                        // not shift the index. For example, 10 rows arriving from the network call
                        // toNextIndex(10), and the next pull-up starts after them.
                        if (!isCache) {
                            pageListView.getRefreshableView().toNextIndex(
                                    zhongChouResultList.getData().getDataList().size());
                        }
                    }
                }
            }
        });
        
        commonStringTask.addParamter("submitPerson", billboard.getSubmitPerson());
        // start and offset come from the list view's paging state, so they match what the adapter
        // is told about the first page.
        commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
        commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                AppConfig.URL_Funding_queryFundingByPerson);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh
     * .library.PullToRefreshBase)
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // The reset has to come before the request, so that both the start parameter and
        // isFirstPage refer to the first page.
        pageListView.getRefreshableView().toFirstPage();
        getFunding();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh
     * .library.PullToRefreshBase)
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
        // No reset here, so the request continues from the index advanced by the last fresh
        // response.
        getFunding();
    }

}
