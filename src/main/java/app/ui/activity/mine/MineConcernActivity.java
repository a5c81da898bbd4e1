/*
 * Shows the signed-in member's followed sellers in a paged pull-to-refresh list. setupViews binds
 * an empty adapter and makes the first fetch, and both pull directions reuse getSellerCollections.
 * The list view itself holds the paging cursor (start index, page size, first-page flag). Each
 * request reads that cursor as start and offset, and the callback moves it forward after a fresh
 * response. Tapping a row opens the seller detail screen with that row's SellerObj.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.server.SellerObj;
import app.bean.server.SellerResultList;
import app.ui.TitleBarActivity;
import app.ui.activity.server.ServiceDetailActivity;
import app.ui.adapter.server.ServicesListAdapter;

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

/**我的 - 我的关注*/
public class MineConcernActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>{

    /**
     * Besides showing rows, this view carries the paging cursor that every request reads and every
     * fresh response advances.
     */
    PullToRefreshViewPageListView pageListView;

    ServicesListAdapter servicesListAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_concern;
    }

    @Override
    public void setupViews() {

        showBackwardView(0, true);

        setTitle(R.string.text_mine_mineGuanZhu);

        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_ConcernActivity_list);

        ArrayList<SellerObj> list = new ArrayList<SellerObj>();
        // The adapter starts with no rows; the first getSellerCollections response fills it.
        servicesListAdapter = new ServicesListAdapter(list,this);
        pageListView.setAdapter(servicesListAdapter);
        pageListView.setOnItemClickListener(onItemClickListener);
        pageListView.setOnRefreshListener(this);

        getSellerCollections();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            SellerObj sellerObj = (SellerObj) parent.getAdapter().getItem(position);
             Intent serviceIntent = new Intent(MineConcernActivity.this, ServiceDetailActivity.class);
             Bundle bundle= new Bundle();
             // The detail screen receives the tapped seller under the key "SellerObj".
             bundle.putSerializable("SellerObj", sellerObj);
             serviceIntent.putExtras(bundle);
             startActivity(serviceIntent);

        }
    };

    //    商家关注列表
    private void getSellerCollections() {
        LogUntil.e("getSellerCollections", "我的关注");

            CommonStringTask commonStringTask = new CommonStringTask("get",null);
            commonStringTask.setRefreshAdapterViewBase(pageListView);
            commonStringTask.setProgressInterface(this);
            commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

                @Override
                public void onPostExecute(Object result, boolean isCache) {
                    SellerResultList resultList = JsonUtils.objectFromJson(result.toString(),SellerResultList.class);
                    if(resultList!=null&&resultList.getData()!=null){
                        // The adapter gets the new page and whether the list is on its first page.
                        // A null parse result or missing data leaves the rows unchanged.
                        servicesListAdapter.notifyDataSetChanged(resultList.getData().getDataList(),pageListView.getRefreshableView().isFirstPage());
                        // Only a fresh network result moves the cursor forward, by the number of
                        // rows received. A cached result fills rows but leaves the next request's
                        // start where it was.
                        if(!isCache){
                            pageListView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());
                        }
                    }


                }

            });
            // The person parameter is sent only when a user is signed in; otherwise the request
            // goes out without it.
            if(AppConfig.user!=null)
                commonStringTask.addParamter("person", AppConfig.user.getMemberId());

            // start and offset are read from the cursor at call time, so whatever reset or advance
            // happened just before decides which page is requested.
            commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
            commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
            commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                    new String[]{AppConfig.URL_Mine_SellerCollections});

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {


        // Resetting the cursor before fetching makes this request ask for the first page.
        refreshView.getRefreshableView().toFirstPage();


        getSellerCollections();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {

        // Pull-up does not reset the cursor, so it requests the page after the last fresh
        // response.
        getSellerCollections();
    }
}
