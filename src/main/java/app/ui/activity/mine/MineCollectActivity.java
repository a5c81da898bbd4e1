/*
 * Lists the signed-in user's collected services in a paged pull-to-refresh list and opens the
 * detail screen for a tapped entry. getServiceCollections requests one page, starting at the
 * list's current start index and sized by its page size. The response replaces or appends the
 * adapter data depending on whether the list is on its first page. Pulling down resets to the
 * first page before loading; pulling up loads from the index advanced after the last live
 * response.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.ui.TitleBarActivity;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.adapter.SearchHomeAdapter;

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
 * 我的收藏
 * 
 */
public class MineCollectActivity extends TitleBarActivity implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	PullToRefreshViewPageListView pageListView;
	SearchHomeAdapter serverAdapter;

	@Override
	public int getContentView() {
		return R.layout.activity_collect;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		setTitle(R.string.text_mine_mineCollect);
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_collectActivity_list);
		ArrayList<HotServer> arrayList = new ArrayList<HotServer>();
		// Starts empty; rows arrive only through notifyDataSetChanged in the task callback.
		serverAdapter = new SearchHomeAdapter(arrayList, this);
		pageListView.setAdapter(serverAdapter);
		pageListView.setOnItemClickListener(onItemClickListener);
		pageListView.setOnRefreshListener(this);
		getServiceCollections();
	}

	/** 获取服务收藏列表 */
	private void getServiceCollections() {
		LogUntil.e("getServiceCollections", "我的收藏");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				HotServerListResult resultList = JsonUtils.objectFromJson(
						result.toString(), HotServerListResult.class);
				// A null result or missing data leaves the list unchanged.
				if (resultList != null && resultList.getData() != null) {
					serverAdapter.notifyDataSetChanged(resultList.getData()
							.getDataList(), pageListView.getRefreshableView()
							.isFirstPage());
					// Cached data is shown but leaves the paging index alone; only a live response
					// passes its row count to toNextIndex, so a cached page cannot move paging
					// forward.
					if (!isCache) {
						pageListView
								.getRefreshableView()
								.toNextIndex(
										resultList.getData().getDataList()
												.size());
					}
				}
			}
		});
		// Without a logged-in user no person parameter is sent.
		if (AppConfig.user != null) {
			commonStringTask.addParamter("person", AppConfig.user.getMemberId());
		}
		// start and offset are read from the list's paging state when the request is built, so
		// each load follows the last advance or reset.
		commonStringTask.addParamter("start", pageListView.getRefreshableView()
				.getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView()
				.getPageSize());
		commonStringTask.executeOnExecutor(
				AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Mine_SellerServiceCollections);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is read from the parent view's adapter, so the position is resolved by the
			// adapter the list actually holds.
			HotServer hotServer = (HotServer) parent.getAdapter()
					.getItem(position);
			Intent intent = new Intent(MineCollectActivity.this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("HotServer", hotServer);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting to the first page first makes the callback replace the data rather than append
		// to it.
		refreshView.getRefreshableView().toFirstPage();
		getServiceCollections();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// There is no reset here, so the request continues from the index left by the last live
		// load.
		getServiceCollections();
	}

}
