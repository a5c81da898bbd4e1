/*
 * Topic search page that pages through topic rooms from the topic query endpoint in a
 * pull-to-refresh list. The keyword comes from setData. Pull-down, sort changes and setData
 * restart from the first page, while pull-up requests the next slice from the list's own start
 * index. Responses become TopicRoomResultList data. The adapter receives the rows and whether the
 * page is the first. A tapped topic is passed to TopicDetailActivity after its picture field is
 * set from its head image.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.quanzi.TopicRoomObj;
import app.bean.quanzi.TopicRoomResultList;
import app.ui.activity.quanzi.TopicDetailActivity;
import app.ui.activity.quanzi.vewpage.SearchingQuanZiAdapter;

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

public class TopicView extends SearchingView implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	PullToRefreshViewPageListView pullToRefreshListView;
	SearchingQuanZiAdapter quanZiAdapter;
	/**
	 * Handed to the adapter at construction; pages are delivered to the adapter through
	 * notifyDataSetChanged afterwards.
	 */
	ArrayList<TopicRoomObj> list = new ArrayList<TopicRoomObj>();
	/**
	 * Null before setData; the keyword parameter is sent only when this is non-empty.
	 */
	String keyWord; 

	public TopicView(Context context) {
		super(context);
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		quanZiAdapter = new SearchingQuanZiAdapter(list, context);
		pullToRefreshListView.setAdapter(quanZiAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
		// Three sort labels give OrderType 1 for 默认排序, 2 for 最新发布 and 3 for 最多回复.
		addRadioButton(new String[] { "默认排序", "最新发布", "最多回复" });

	}

	public void getTask() {
		LogUntil.e("Home_QueryAll", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setRefreshAdapterViewBase(pullToRefreshListView);
		task.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object object, boolean isCache) {
				// Runs before parsing, so the refresh indicator stops even when the response fails
				// to parse or has no data.
				pullToRefreshListView.onRefreshComplete();
				TopicRoomResultList topicResultList = JsonUtils.objectFromJson(
						object.toString(), TopicRoomResultList.class);
				// On a missing result or missing data, neither the rows nor the paging position
				// change.
				if (topicResultList != null && topicResultList.getData() != null) {
					quanZiAdapter.notifyDataSetChanged(topicResultList.getData()
							.getDataList(), pullToRefreshListView
							.getRefreshableView().isFirstPage());
					// Only a non-cached page moves the start index forward by its row count. A
					// cached page shown first does not cause the next pull-up to skip rows.
					if (!isCache) {
						pullToRefreshListView.getRefreshableView().toNextIndex(
								topicResultList.getData().getDataList()
										.size());
					}
					quanZiAdapter.notifyDataSetInvalidated();
				}
			}

		});
		if(!Usual.f_isNullOrEmpty(keyWord)){
			task.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
		}
		// Area is the URL-encoded AppConfig.CITY_SERVER value, read at each request.
		task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		task.addParamter("orderType", OrderType);
		// Start and page size are taken from the list at build time, after any toFirstPage reset
		// by the caller.
		task.addParamter("start", pullToRefreshListView.getRefreshableView()
				.getStartIndex());
		task.addParamter("offset", pullToRefreshListView.getRefreshableView()
				.getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_queryTopic);
	}

	@Override
	public void setData(Object object) {
		super.setData(object);
		// Throws if object is null; otherwise its string form becomes the keyword for all later
		// requests.
		keyWord = object.toString();
		pullToRefreshListView.getRefreshableView().toFirstPage();
		getTask();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting before getTask makes isFirstPage true when the response arrives, so the
		// adapter gets the first-page flag.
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
		// No reset: continues from the start index last advanced by a fresh response.
		getTask();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses getItemAtPosition on the list rather than the adapter's getItem, with the same
			// tapped position.
			TopicRoomObj topicRoomObj = (TopicRoomObj) parent
					.getItemAtPosition(position);
			// The detail screen is given the head image in the pic field before the object is sent
			// as the "TopicRoomObj" Serializable extra.
			topicRoomObj.setPic(topicRoomObj.getHeadImg());
			Intent intent_topicDetail = new Intent(getContext(),
					TopicDetailActivity.class);
			Bundle bundle_topicDetail = new Bundle();
			bundle_topicDetail.putSerializable("TopicRoomObj", topicRoomObj);
			intent_topicDetail.putExtras(bundle_topicDetail);
			getContext().startActivity(intent_topicDetail);
		}

	};

}
