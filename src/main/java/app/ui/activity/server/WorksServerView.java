/*
 * Drives a pull-to-refresh two-column grid of services inside an existing activity, in the same
 * way as the seller list: the constructor finds the grid and sort bar, registers itself as their
 * listener, sizes the cells and sends the first query. Each query sends the keyword, sort fields,
 * area, GPS and the grid's own start index and page size to the service query URL on the shared
 * executor. Pull down and sort changes rewind the grid to its first page first, while pull up
 * continues from the current index. After a later page arrives, the grid is scrolled two positions
 * forward so the new items come into view.
 */
package app.ui.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.adapter.GuidePageChangeListener;
import app.ui.adapter.server.ServerListAdapter;
import app.ui.widget.SortLinearLayout;
import app.ui.widget.SortTextView;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.widget.PageGridView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.task.util.ProgressInterface;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

public class WorksServerView implements PullToRefreshBase.OnRefreshListener2<PageGridView>,SortLinearLayout.OnSortChangeLinstener{

	Activity activity;
	private PullToRefreshGridView refreshGridView;
	ServerListAdapter serverListAdapter;
	private String keyword;
	/**
	 * Half the screen width in pixels, given to the adapter as the cell height; e.g. a
	 * 1080-pixel-wide screen gives 540.
	 */
	int height=0;
	ProgressInterface progressInterface;
	/**
	 * Zero until the sort bar reports a change; values of zero or less are not sent, as with
	 * orderDirect below.
	 */
	int orderType;
	int orderDirect;
	SortLinearLayout sortLinearLayout;
	ArrayList<HotServer> list=new ArrayList<HotServer>();
	GuidePageChangeListener guidePageChangeListener;
	public WorksServerView(Activity activity,ProgressInterface progressInterface,String keyword) {
		this.activity = activity;
		this.keyword = keyword;
		this.progressInterface=progressInterface;
		this.height=CommonTools.getDisplayMetrics(activity).widthPixels/2;
		this.textPading=activity.getResources().getDimensionPixelSize(R.dimen.row_padding);
		this.sortLinearLayout=(SortLinearLayout) activity.findViewById(R.id.SortLinearLayout_serverSort);
		this.sortLinearLayout.setOnSortChangeLinstener(this);
		// The grid and sort bar must be in the activity's current layout, or these lookups return
		// null and the calls after them throw.
		this.refreshGridView = (PullToRefreshGridView) activity.findViewById(R.id.pullToRefreshGridView_serverWorksFragment);
		this.serverListAdapter = new ServerListAdapter(list, activity);
		this.serverListAdapter.setHeight(height);
		this.refreshGridView.setOnRefreshListener(this);
		this.refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		this.refreshGridView.setAdapter(serverListAdapter);
		this.refreshGridView.setOnItemClickListener(onItemClickListener);
		// This first load is the only call that passes a cache name; refreshes and sort changes
		// pass null.
		getServiceQuery("service_serviceList");
	}
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the parent's adapter, so the clicked position is resolved
			// against the adapter the grid reports.
			HotServer hotServer = (HotServer) parent.getAdapter().getItem(position);
			Intent intent=new Intent(activity, GoodsDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("HotServer", hotServer);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	};
	int textPading;
	private void getServiceQuery(String cacheString) {
		LogUntil.e("getServiceQuery", "查询服务");
		// keyword searches are not cached
		String cacheKey = null;
		// A keyword search always runs with a null cache key, whatever name the caller passed.
		if(Usual.f_isNullOrEmpty(this.keyword)){
			cacheKey = cacheString;
		}
		CommonStringTask task = new CommonStringTask("get", cacheKey);
		task.setRefreshAdapterViewBase(refreshGridView);
		task.setProgressInterface(progressInterface);
		task.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object object, boolean fromCache) {
				HotServerListResult hotServerListResult = JsonUtils.objectFromJson(object.toString(), HotServerListResult.class);
				if (hotServerListResult != null && hotServerListResult.getData() != null) {
					// Tells the adapter whether the result is for the first page, which is true
					// only after a rewind by pull-down or sort change.
					serverListAdapter.notifyDataSetChanged(hotServerListResult.getData().getDataList(),refreshGridView.getRefreshableView().isFirstPage());
					if (!fromCache) {
						// Network results advance the start index by the number of rows received;
						// a cached result leaves it unchanged.
						refreshGridView.getRefreshableView().toNextIndex(hotServerListResult.getData().getDataList().size());
					}
					// Scrolls only when rows arrived, the adapter now holds more than this batch
					// (so earlier rows exist and this was a later page) and two rows past the
					// first visible one still exist; e.g. 10 new rows, 30 in the adapter, first
					// visible 18, scrolls to 20 with a 20-pixel offset.
					if (hotServerListResult.getData().getDataList().size()>0
							&& hotServerListResult.getData().getDataList().size() < refreshGridView.getRefreshableView().getAdapter().getCount()
							&& refreshGridView.getRefreshableView().getFirstVisiblePosition()+2< refreshGridView.getRefreshableView().getAdapter().getCount()) {
						refreshGridView.getRefreshableView().smoothScrollToPositionFromTop(refreshGridView.getRefreshableView().getFirstVisiblePosition()+2, 20);
					}
				}
			}
		});
		if(!Usual.f_isNullOrEmpty(this.keyword)){
			task.addParamter("keyword", this.keyword);
		}
		if(this.orderType>0){
			task.addParamter("orderType", this.orderType);
		}
		if(this.orderDirect>0){
			task.addParamter("orderDirect", this.orderDirect);
		}
		task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		task.addParamter("gps", StaticMethood.getGPSLocation());
		// Paging is read from the grid at call time, so a rewind must come before this method is
		// called.
		task.addParamter("start", refreshGridView.getRefreshableView().getStartIndex());
		task.addParamter("offset", refreshGridView.getRefreshableView().getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,AppConfig.URL_Server_ServiceQuery);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PageGridView> refreshView) {
		// Uses the grid passed in by the callback, which is the same grid as refreshGridView since
		// only that one registers this listener.
		refreshView.getRefreshableView().toFirstPage();
		getServiceQuery(null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PageGridView> refreshView) {
		getServiceQuery(null);
	}

	@Override
	public void onSortChange(SortTextView sortTextView) {
		// The new sort is stored before rewinding so the next request and every later page carry
		// it.
		orderDirect = sortTextView.getOrderDirect();
		orderType = sortTextView.getOrderType();
		refreshGridView.getRefreshableView().toFirstPage();
		getServiceQuery(null);
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Only stores the keyword; it takes effect on the next refresh or sort change, and those
	 * queries pass no cache key anyway.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
