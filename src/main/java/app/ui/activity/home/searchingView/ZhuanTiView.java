/*
 * Shows featured-topic search results in a paged pull-to-refresh list and opens FeaturedActivity
 * for a tapped row. setData (new keyword), checkOrderType (new sort) and pull-down each reset
 * paging to the first page before calling getTask, while pull-up calls getTask as is to load the
 * next page. getTask sends a GET request with keyword, sort order, city and paging window, parses
 * the reply as HomeFeaturedListResult and hands the rows to ZhuanTiAdapter.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.home.HomeFeaturedListResult;
import app.bean.home.HomeFeaturedTopics;
import app.ui.activity.home.FeaturedActivity;
import app.ui.adapter.home.ZhuanTiAdapter;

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

public class ZhuanTiView extends SearchingView implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	/**
	 * Backing list handed to the adapter at construction and not touched again by this view.
	 */
	ArrayList<HomeFeaturedTopics> list = new ArrayList<HomeFeaturedTopics>();

	PullToRefreshViewPageListView pullToRefreshListView;
	ZhuanTiAdapter zhuanTiAdapter;
	/**
	 * Search text from setData; when null or empty the keyword parameter is left out of the
	 * request.
	 */
	String keyWord;

	public ZhuanTiView(Context context) {
		super(context);
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		zhuanTiAdapter = new ZhuanTiAdapter(list, context);
		pullToRefreshListView.setAdapter(zhuanTiAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
		// Five sort labels; the chosen order is sent through the inherited OrderType field.
		addRadioButton(new String[] { "默认排序", "价格最高", "价格最低", "最多喜欢", "最新发布" });
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped topic is serialized whole under the key "HomeFeaturedTopics" for
			// FeaturedActivity.
			HomeFeaturedTopics homeFeaturedTopics = (HomeFeaturedTopics) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(getContext(), FeaturedActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("HomeFeaturedTopics", homeFeaturedTopics);
			intent.putExtras(bundle);

			getContext().startActivity(intent);
		}
	};



	/**
	 * Paging parameters are read from the list at call time, so callers reset to the first page
	 * first when they need a fresh result set.
	 */
	public void getTask() {
		LogUntil.e("Home_QueryAll", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setRefreshAdapterViewBase(pullToRefreshListView);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean cache) {
				// The refresh indicator is stopped before parsing, so it also stops when the reply
				// is unusable and the method returns early.
				pullToRefreshListView.onRefreshComplete();
				HomeFeaturedListResult homeFeaturedResult = JsonUtils.objectFromJson(result.toString(),
						HomeFeaturedListResult.class);
				if (homeFeaturedResult == null || homeFeaturedResult.getData() == null) {
					return;
				}

				zhuanTiAdapter.notifyDataSetChanged(homeFeaturedResult.getData().getDataList(), pullToRefreshListView
						.getRefreshableView().isFirstPage());
				// Only live replies move the paging index forward; a cached reply leaves it, so
				// the next page request repeats the same start.
				if (!cache) {
					pullToRefreshListView.getRefreshableView().toNextIndex(homeFeaturedResult.getData().getDataList().size());
				}
				zhuanTiAdapter.notifyDataSetInvalidated();
			}
		});
		if (!Usual.f_isNullOrEmpty(keyWord)) {
			commonStringTask.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
		}
		commonStringTask.addParamter("orderType", OrderType);
		commonStringTask.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		commonStringTask.addParamter("start", pullToRefreshListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pullToRefreshListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(
				AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Home_QueryFeature });
	}
	@Override
	public void setData(Object object) {
		super.setData(object);
		keyWord = object.toString();
		// A new keyword always starts again from the first page.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		refreshView.getRefreshableView().toFirstPage();
		getTask();
	}
	@Override
	public void checkOrderType(int orderType) {
		super.checkOrderType(orderType);
		// A sort change discards the current paging position and reloads from the first page.
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
		// Pull-up continues from the current start index without resetting it.
		getTask();
	}
}
