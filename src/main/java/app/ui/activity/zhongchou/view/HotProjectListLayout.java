/*
 * Shows a pull-to-refresh, paged list of hot crowdfunding projects from the funding query
 * endpoint, rendered with ZhongChouAdapter. The constructor attaches an empty adapter and issues
 * the first request. Pulling down returns paging to the first page and refetches, while pulling up
 * fetches from the current start index. Parsed results go to the adapter, and a tap opens one of
 * two detail screens depending on the project's fund type.
 */
package app.ui.activity.zhongchou.view;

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

import java.util.ArrayList;
import java.util.List;

public class HotProjectListLayout extends ListViewLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pageListView;
	ZhongChouAdapter hotProjectListAdapter;

	public HotProjectListLayout(Context context) {
		super(context);
		// This must run after super(context), which inflates the layout that holds this list.
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_listView_list);
		pageListView.setOnRefreshListener(this);
		List<ZhongChou> list = new ArrayList<ZhongChou>();
		hotProjectListAdapter = new ZhongChouAdapter(list, context);
		pageListView.setAdapter(hotProjectListAdapter);
		pageListView.setOnItemClickListener(onItemClickListener);
		getFunding();
	}

	private void getFunding() {
		LogUntil.e("getFunding", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setRefreshAdapterViewBase(pageListView);
		task.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(),
						ZhongChouResultList.class);
				// Unparsable or empty responses are dropped without touching the list.
				if (zhongChouResultList != null && zhongChouResultList.getData() != null) {
					hotProjectListAdapter.notifyDataSetChanged(zhongChouResultList.getData().getDataList(),
							pageListView.getRefreshableView().isFirstPage());
					// Cached results are displayed but do not advance paging; only a live response
					// moves the start index forward by its row count.
					if (!isCache) {
						pageListView.getRefreshableView().toNextIndex(zhongChouResultList.getData().getDataList().size());
					}
				}
			}

		});
		// searchType 1 and fundType 3 distinguish this query from the billboard list, which sends
		// searchType 7 to the same URL.
		task.addParamter("searchType", 1);
		task.addParamter("fundType", 3);
		task.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		task.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_QueryFunding);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		pageListView.getRefreshableView().toFirstPage();
		getFunding();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getFunding();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItemAtPosition resolves the row through the list's own adapter.
			ZhongChou zhongChou = (ZhongChou) parent.getItemAtPosition(position);
			Intent intent ;
			// A fund type of 3 opens ZhongChouServerDetailActivity, and any other value, such as
			// 4, opens ZhongChouDetailActivity. Either screen receives the project under the key
			// "ZhongChou".
			if(Usual.f_getInteger(zhongChou.getFundType())==3){
				intent =new Intent(getContext(), ZhongChouServerDetailActivity.class);
			}else{
				intent =new Intent(getContext(), ZhongChouDetailActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};

}
