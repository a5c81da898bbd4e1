/*
 * Shows a member's own crowdfunding projects as a pull-to-refresh, paged list from the mine
 * funding endpoint, filtered by a type given to the constructor. The type is stored so each
 * refresh repeats the same query. Pulling down first resets paging to the first page, and pulling
 * up continues from the current start index. Results are parsed into ZhongChouAdapter, and a tap
 * opens a screen chosen by the project's fund type.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.activity.zhongchou.RevenueActivity;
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

import java.util.ArrayList;
import java.util.List;

public class MySharedFundingListLayout extends ListViewLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>
{
    PullToRefreshViewPageListView pageListView;

    ZhongChouAdapter zhongChouAdapter;

    /**
     * Set once in the constructor; every request sends it as the "type" parameter.
     */
    int type;

    public MySharedFundingListLayout(Context context, int type)
    {
        super(context);
        this.type = type;
        // This lookup works only after super(context) has inflated the shared list layout.
        pageListView = (PullToRefreshViewPageListView)findViewById(R.id.refreshListView_listView_list);
        pageListView.setOnRefreshListener(this);
        List<ZhongChou> list = new ArrayList<ZhongChou>();
        zhongChouAdapter = new ZhongChouAdapter(list, context);
        pageListView.setAdapter(zhongChouAdapter);
        pageListView.setOnItemClickListener(onItemClickListener);
        getFunding(type);
    }

    private void getFunding(int type)
    {
        LogUntil.e("getMineFunding", "得到接口分类");
        CommonStringTask task = new CommonStringTask("get", null);
        task.setRefreshAdapterViewBase(pageListView);
        task.setTaskCallBackCache(new TaskCallBackCache() {
            @Override
            public void onPostExecute(Object result, boolean isCache)
            {
                ZhongChouResultList zhongChouResultList =
                    JsonUtils.objectFromJson(result.toString(), ZhongChouResultList.class);
                // A response that is null after parsing or lacks data leaves the list as it is.
                if (zhongChouResultList != null && zhongChouResultList.getData() != null)
                {
                    zhongChouAdapter.notifyDataSetChanged(zhongChouResultList.getData().getDataList(),
                        pageListView.getRefreshableView().isFirstPage());
                    // Only a live response advances the paging index, by the number of rows it
                    // returned; a cached response is shown without moving it.
                    if (!isCache)
                    {
                        pageListView.getRefreshableView().toNextIndex(
                            zhongChouResultList.getData().getDataList().size());
                    }
	            }
	        }
	        
        });
		task.addParamter("type", type);
		// memberId is sent only when AppConfig holds a user; otherwise the request goes out
		// without it.
		if (AppConfig.user != null)
		{
			task.addParamter("memberId", AppConfig.user.getMemberId());
		}
		// Start and offset are read from the paging state when the request is built, so a
		// preceding toFirstPage call takes effect.
		task.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		task.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_MineFunding);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
	{
		pageListView.getRefreshableView().toFirstPage();
		getFunding(type);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
    {
        getFunding(type);
    }
    
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ZhongChou zhongChou = (ZhongChou)parent.getItemAtPosition(position);
            Intent intent;
            // Example: fund type 3 opens ZhongChouServerDetailActivity, 4 opens
            // ZhongChouDetailActivity, and any other value, such as 1, opens RevenueActivity.
            int fundType = Usual.f_getInteger(zhongChou.getFundType());
            // Pick the detail screen by fund type
            if (fundType == 3)
            {
				intent = new Intent(getContext(), ZhongChouServerDetailActivity.class);
			}else if(fundType == 4)
			{
				intent = new Intent(getContext(), ZhongChouDetailActivity.class);
			}else
			{
				intent = new Intent(getContext(), RevenueActivity.class);
			}
			Bundle bundle = new Bundle();
			// Every target receives the project under the key "ZhongChou".
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};

}
