/*
 * Service search page with the same paging flow as the seller page, but it reads
 * HotServerListResult from the service query endpoint. setData, pull-down and a sort change reset
 * the list's start index to the first page and then call getTask. Pull-up calls getTask with the
 * start index that earlier fresh responses advanced. The adapter receives each page's rows and
 * whether the page was the first. A tapped row opens GoodsDetailActivity with the HotServer
 * object.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.adapter.SearchHomeAdapter;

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

public class ServerView extends SearchingView implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pullToRefreshListView;
	SearchHomeAdapter searchHomeAdapter;
	/**
	 * Passed to SearchHomeAdapter at construction; later pages arrive through
	 * notifyDataSetChanged.
	 */
	ArrayList<HotServer> list = new ArrayList<HotServer>();
	/**
	 * Stays null until setData; a null or empty value leaves out the keyword parameter.
	 */
	String keyWord; 

	public ServerView(Context context) {
		super(context);
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		searchHomeAdapter = new SearchHomeAdapter(list, context);
		pullToRefreshListView.setAdapter(searchHomeAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
		// Five labels, so OrderType ranges from 1 to 5: 默认排序 1, 价格最高 2, 价格最低 3, 最多喜欢 4, 最新发布 5.
		addRadioButton(new String[] { "默认排序", "价格最高", "价格最低", "最多喜欢", "最新发布" });

	}
 
	public void getTask() {
		LogUntil.e("Home_QueryAll", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setRefreshAdapterViewBase(pullToRefreshListView);
		task.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object object, boolean isCache) {
				HotServerListResult resultList = JsonUtils.objectFromJson(
						object.toString(), HotServerListResult.class);
				// A response that fails to parse or has no data changes nothing, and the paging
				// position is not advanced.
				if (resultList != null && resultList.getData() != null) {
					searchHomeAdapter.notifyDataSetChanged(resultList.getData()
							.getDataList(), pullToRefreshListView
							.getRefreshableView().isFirstPage());
					// Cached results are shown but do not move the start index; only a fresh page
					// advances it, by its row count.
					if (!isCache) {
						pullToRefreshListView.getRefreshableView().toNextIndex(
								resultList.getData().getDataList().size());
					}
					// Called after the start index update, so the adapter is invalidated once the
					// paging state already matches the shown rows.
					searchHomeAdapter.notifyDataSetInvalidated();
				}
			}
 
		});
		if(!Usual.f_isNullOrEmpty(keyWord)){
			task.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
		}
		// OrderType is the inherited 1-based sort position, kept from the last button check even
		// across keyword changes.
		task.addParamter("orderType", OrderType);
		task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		// Start and offset come from the list at the moment the request is built, which is why
		// callers reset the page first.
		task.addParamter("start", pullToRefreshListView.getRefreshableView()
				.getStartIndex());
		task.addParamter("offset", pullToRefreshListView.getRefreshableView()
				.getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_QueryService);
	}

	@Override
	public void setData(Object object) {
		super.setData(object);
		// A null object throws before the request; the keyword is stored and reused by every later
		// pull and sort change.
		keyWord = object.toString();
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		refreshView.getRefreshableView().toFirstPage();
		getTask();
	}
 
	@Override
	public void checkOrderType(int orderType) {
		super.checkOrderType(orderType);
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}
 
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		// Appends from the current start index; nothing guards against a second pull before the
		// previous response arrives.
		getTask();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The HotServer at the tapped position is sent as a Serializable extra under
			// "HotServer".
			HotServer hotServer = (HotServer) parent.getAdapter().getItem(
					position);
			Intent intent_homeCategory = new Intent(getContext(),
					GoodsDetailActivity.class);
			Bundle bundle_homeCategory = new Bundle();
			bundle_homeCategory.putSerializable("HotServer", hotServer);
			intent_homeCategory.putExtras(bundle_homeCategory);
			getContext().startActivity(intent_homeCategory);
		}

	};

}
