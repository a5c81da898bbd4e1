/*
 * Shows a pull-to-refresh, paged list of billboard entries fetched from the funding query
 * endpoint. The constructor wires the list to an initially empty BillboardListAdapter and starts
 * the first fetch. A pull down resets paging to the first page before refetching, and a pull up
 * fetches from the current start index. Parsed results go to the adapter, and tapping a row opens
 * PersonZhongChouActivity with that entry.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.zhongchou.Billboard;
import app.bean.zhongchou.BillboardResultList;
import app.ui.activity.zhongchou.PersonZhongChouActivity;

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

public class BillboardListLayout extends ListViewLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pageListView;
	BillboardListAdapter billboardListAdapter;

	public BillboardListLayout(Context context) {
		super(context);
		// The list lives in the layout inflated by the ListViewLayout constructor, so this lookup
		// must follow super(context).
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_listView_list);
		pageListView.setOnRefreshListener(this);
		List<Billboard> list = new ArrayList<Billboard>();
		billboardListAdapter = new BillboardListAdapter(list, context);
		pageListView.setAdapter(billboardListAdapter);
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
				BillboardResultList billboardResultList = JsonUtils.objectFromJson(result.toString(),
						BillboardResultList.class);
				// A response that fails to parse or has no data leaves the list unchanged.
				if (billboardResultList != null && billboardResultList.getData() != null) {
					billboardListAdapter.notifyDataSetChanged(billboardResultList.getData().getDataList(),
							pageListView.getRefreshableView().isFirstPage());
					// Only live results advance the paging index, by the count of rows received; a
					// cached copy is shown without moving it.
					if (!isCache) {
						pageListView.getRefreshableView().toNextIndex(billboardResultList.getData().getDataList().size());
					}
				}
			}

		});
		// searchType 7 with fundType 3 selects this list; start and offset are read from the
		// paging state when the request is built.
		task.addParamter("searchType", 7);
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
			Billboard billboard = (Billboard) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getContext(), PersonZhongChouActivity.class);
			Bundle bundle = new Bundle();
			// The entry is passed under the key "Billboard".
			bundle.putSerializable("Billboard", billboard);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};

}
