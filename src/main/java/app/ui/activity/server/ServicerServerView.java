/*
 * Drives a pull-to-refresh seller list inside an existing activity: the constructor finds the list
 * and sort bar in the activity's layout, registers itself as their refresh and sort listener, and
 * sends the first query. Each query builds a GET request from the keyword, the sort fields, the
 * list view's own start index and page size, the area and GPS. It runs on the shared limited
 * executor. Pull down and sort changes rewind the view to its first page before querying, while
 * pull up queries from the current index; only network results advance that index.
 */
package app.ui.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.server.SellerObj;
import app.bean.server.SellerResultList;
import app.ui.adapter.server.ServicesListAdapter;
import app.ui.widget.SortLinearLayout;
import app.ui.widget.SortTextView;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.task.util.ProgressInterface;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

public class ServicerServerView implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>,SortLinearLayout.OnSortChangeLinstener{

	Activity activity;
	private PullToRefreshViewPageListView refreshViewPageListView;
	ServicesListAdapter servicesListAdapter;
	private String keyword;
	ProgressInterface progressInterface;
	/**
	 * Zero until the sort bar reports a change, and any value of zero or less is left out of the
	 * request, as is orderDirect below.
	 */
	int orderType;
	int orderDirect;
	SortLinearLayout sortLinearLayout;
	/**
	 * Backing list handed to the adapter in the constructor.
	 */
	ArrayList<SellerObj>list=new ArrayList<SellerObj>();
	public ServicerServerView(Activity activity,ProgressInterface progressInterface,String keyword){
		this.activity = activity;
		this.keyword = keyword;
		this.progressInterface=progressInterface;
		this.textPading=activity.getResources().getDimensionPixelSize(R.dimen.row_padding);
		// Both views are looked up in the activity's current layout, so that layout must already
		// be set when this object is built; a missing id yields null and the following call throws
		// NullPointerException.
		this.sortLinearLayout=(SortLinearLayout) activity.findViewById(R.id.SortLinearLayout_servicesSort);
		this.sortLinearLayout.setOnSortChangeLinstener(this);
		this.refreshViewPageListView = (PullToRefreshViewPageListView) activity.findViewById(R.id.refreshListView_serverServicesFragment_list);
		this.servicesListAdapter = new ServicesListAdapter(list, activity);
		this.refreshViewPageListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.refreshViewPageListView.setOnRefreshListener(this);
		this.refreshViewPageListView.setAdapter(servicesListAdapter);
		this.refreshViewPageListView.setOnItemClickListener(onItemClickListener);
		// Only this first load passes a cache name; every later query passes null as its cache
		// key.
		getServiceQuery("seller_query");
	}
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is read through the parent's adapter, not servicesListAdapter, so the
			// position is matched against whatever adapter the list view reports.
			SellerObj sellerObj = (SellerObj) parent.getAdapter().getItem(position);
			Intent intent=new Intent(activity, ServiceDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("SellerObj", sellerObj);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	};
	int textPading;
	private void getServiceQuery(String cacheString) {
		LogUntil.e("getServiceQuery", "查询服务");
		// keyword searches are not cached
		String cacheKey = null;
		// With a keyword set, cacheKey stays null whatever cacheString is; e.g. the first load
		// with keyword "x" is not tied to the seller_query cache name.
		if(Usual.f_isNullOrEmpty(this.keyword)){
			cacheKey = cacheString;
		}
		CommonStringTask task=new CommonStringTask("get", cacheKey);
		task.setRefreshAdapterViewBase(refreshViewPageListView);
		task.setProgressInterface(progressInterface);
		task.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object object, boolean fromCache) {
				SellerResultList sellerResultList = JsonUtils.objectFromJson(object.toString(), SellerResultList.class);
				if (sellerResultList != null && sellerResultList.getData() != null) {
					// Tells the adapter whether this result belongs to the first page, which is
					// true after a pull-down or sort change and false after a pull-up.
					servicesListAdapter.notifyDataSetChanged(sellerResultList.getData().getDataList(), refreshViewPageListView.getRefreshableView().isFirstPage());
					// Only a network result moves the start index on by the number of rows
					// received; a cached result leaves it where it was.
					if (!fromCache) {
						refreshViewPageListView.getRefreshableView().toNextIndex(sellerResultList.getData().getDataList().size());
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
		// Paging values are read from the list view at call time, so the index must be rewound or
		// advanced before this method runs.
		task.addParamter("start", refreshViewPageListView.getRefreshableView().getStartIndex());
		task.addParamter("offset", refreshViewPageListView.getRefreshableView().getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Seller_SellerQuery);
	}


	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		// Rewinding first makes the request start at the first page and makes isFirstPage true
		// when the result arrives.
		refreshViewPageListView.getRefreshableView().toFirstPage();
		getServiceQuery(null);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		getServiceQuery(null);
	}

	@Override
	public void onSortChange(SortTextView sortTextView) {
		// Stores the new sort before rewinding, so the query sent next carries it and every later
		// page keeps it.
		orderDirect = sortTextView.getOrderDirect();
		orderType = sortTextView.getOrderType();
		refreshViewPageListView.getRefreshableView().toFirstPage();
		getServiceQuery(null);
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Only stores the keyword; nothing is sent until the next refresh or sort change, and those
	 * queries pass no cache key anyway.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
