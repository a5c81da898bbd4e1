/*
 * Seller search page: a pull-to-refresh list whose paging state (start index and page size) lives
 * in its ViewPageListView. setData stores the keyword, resets to the first page and fetches.
 * Pulling down or changing the sort order also resets and fetches, while pulling up fetches from
 * the current start index. Each response is parsed as a SellerResultList and handed to the adapter
 * together with a flag saying whether this is the first page. A tapped seller opens
 * ServiceDetailActivity.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.server.SellerObj;
import app.bean.server.SellerResultList;
import app.ui.activity.server.ServiceDetailActivity;
import app.ui.adapter.server.ServicesListAdapter;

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

public class BusinessView extends SearchingView implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pullToRefreshListView;
	ServicesListAdapter servicesListAdapter;
	/**
	 * Given to the adapter at construction; new rows reach the adapter through
	 * notifyDataSetChanged, not through this field.
	 */
	ArrayList<SellerObj> list = new ArrayList<SellerObj>();
	/**
	 * Null until setData runs; while it is null or empty, requests carry no keyword parameter.
	 */
	String keyWord; 
	public BusinessView(Context context) {
		super(context);
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		servicesListAdapter = new ServicesListAdapter(list, context);
		pullToRefreshListView.setAdapter(servicesListAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
		// SearchingView maps the checked button's 1-based position to OrderType, so 默认排序 is 1,
		// 最多喜欢 is 2 and 服务最多 is 3.
		addRadioButton(new String[] { "默认排序", "最多喜欢", "服务最多" });

	}

	@Override
	public void setData(Object object) {
		super.setData(object);
		// A null object would throw here, before any request is made.
		keyWord = object.toString();
		// Resetting before getTask makes the request's "start" the first page and makes
		// isFirstPage true when the response arrives.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}

	public void getTask() {
		LogUntil.e("Home_QueryAll", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setRefreshAdapterViewBase(pullToRefreshListView);
		task.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object object, boolean isCache) {
				SellerResultList resultList = JsonUtils.objectFromJson(
						object.toString(), SellerResultList.class);
				if (resultList != null && resultList.getData() != null) {
					servicesListAdapter.notifyDataSetChanged(resultList
							.getData().getDataList(),
							pullToRefreshListView.getRefreshableView()
									.isFirstPage());
					// Only a fresh response advances the start index by the number of rows
					// received. If a cached copy and a fresh copy of the same page both arrive,
					// the page is counted once.
					if (!isCache) {
						pullToRefreshListView.getRefreshableView().toNextIndex(
								resultList.getData().getDataList().size());
					}
					servicesListAdapter.notifyDataSetInvalidated();
				}
			}

		});
		if(!Usual.f_isNullOrEmpty(keyWord)){
			task.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
		}
		// Inherited from SearchingView; it is 1 until the user picks another sort button.
		task.addParamter("orderType", OrderType);
		task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		// Start and offset are read at call time, so any toFirstPage reset must come before
		// getTask, as every caller here does.
		task.addParamter("start", pullToRefreshListView.getRefreshableView()
				.getStartIndex());
		task.addParamter("offset", pullToRefreshListView.getRefreshableView()
				.getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_QuerySeller);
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
		// No reset here: the request continues from the start index that the last fresh response
		// advanced to.
		getTask();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row object at the tapped position is sent whole, as a Serializable extra under
			// "SellerObj".
			SellerObj sellerObj = (SellerObj) parent.getAdapter().getItem(
					position);
			Intent intent_homeCategory = new Intent(getContext(),
					ServiceDetailActivity.class);
			Bundle bundle_homeCategory = new Bundle();
			bundle_homeCategory.putSerializable("SellerObj", sellerObj);
			intent_homeCategory.putExtras(bundle_homeCategory);
			getContext().startActivity(intent_homeCategory);
		}

	};

}
