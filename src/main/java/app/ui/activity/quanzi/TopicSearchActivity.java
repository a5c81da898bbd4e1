/*
 * Searches topic rooms by keyword and shows the matches in a paged pull-to-refresh list. The
 * paging state lives in the list view. toFirstPage resets it before a fresh search or a pull-down,
 * while a pull-up keeps it so the next page is fetched. getTask reads start and offset from that
 * state, sends the request, and hands each parsed page to the adapter together with the first-page
 * flag. Tapping a row opens TopicDetailActivity with that room.
 */
package app.ui.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.quanzi.TopicRoomObj;
import app.bean.quanzi.TopicRoomResultList;
import app.ui.activity.SearchTypeActivity;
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

/**
 * 重写 Activity 作为搜索使用
 */
public class TopicSearchActivity extends SearchTypeActivity implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	PullToRefreshViewPageListView pullToRefreshListView;
	SearchingQuanZiAdapter quanZiAdapter;
	// 搜索的结果集合
	ArrayList<TopicRoomObj> list = new ArrayList<TopicRoomObj>();

	@Override
	public void afterSetContentView() {
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		quanZiAdapter = new SearchingQuanZiAdapter(list, this);
		pullToRefreshListView.setAdapter(quanZiAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void afterOnCreate() {
		super.afterOnCreate();
		// The keyword comes from the launching bundle and is stored, so later pulls reuse it
		// through getSearchKeyWord.
		String keyWord = getBundle("keyWord", String.class);
		setSearchKeyWord(keyWord);
		getTask(keyWord);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_topic_search;
	}

	@Override
	public void searchByAction(String keyword) {
		// 新的搜索从第一页开始
		pullToRefreshListView.getRefreshableView().toFirstPage();
		// The paging is reset before the base search runs, so any request started from here uses
		// the first-page start.
		super.searchByAction(keyword);
	}

	@Override
	public void getTask(String keyWord) {
		LogUntil.e("Home_QueryAll", "得到接口分类");
		// A null or empty keyword sends no request, and the list keeps what it already shows.
		if (!Usual.f_isNullOrEmpty(keyWord)) {
			CommonStringTask commonStringTask = new CommonStringTask("get", null);
			commonStringTask
					.setRefreshAdapterViewBase(pullToRefreshListView);
			commonStringTask
					.setTaskCallBackCache(new TaskCallBackCache() {
						@Override
						public void onPostExecute(Object result, boolean isCache) {
							// Refreshing stops before parsing, so the indicator ends even when the
							// response has no data.
							pullToRefreshListView.onRefreshComplete();
							TopicRoomResultList topicResultList = JsonUtils
									.objectFromJson(result.toString(),
											TopicRoomResultList.class);
							if (topicResultList != null
									&& topicResultList.getData() != null) {
								// The adapter is told whether the list is on its first page, the
								// same flag that toFirstPage resets.
								quanZiAdapter.notifyDataSetChanged(
										topicResultList.getData()
												.getDataList(),
										pullToRefreshListView.getRefreshableView()
												.isFirstPage());
								// Only a non-cached result advances the paging, by the number of
								// rows received, for example 10 for a full page of 10.
								if (!isCache)
									pullToRefreshListView.getRefreshableView().toNextIndex(
											topicResultList.getData()
													.getDataList().size());
								quanZiAdapter.notifyDataSetInvalidated();
							}
						}

					});
			if (!Usual.f_isNullOrEmpty(keyWord))
				commonStringTask
						.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
			commonStringTask.addParamter("area",
					StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
			// start and offset come from the list view's paging state, so the page requested
			// follows the last toFirstPage or toNextIndex.
			commonStringTask.addParamter("start", pullToRefreshListView
					.getRefreshableView().getStartIndex());
			commonStringTask.addParamter("offset", pullToRefreshListView
					.getRefreshableView().getPageSize());
			commonStringTask.executeOnExecutor(
					AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_Home_queryTopic });

		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TopicRoomObj topic = (TopicRoomObj) parent
					.getItemAtPosition(position);
			// The head image is copied into pic so the object handed to the detail screen carries
			// it in that field too.
			topic.setPic(topic.getHeadImg());
			Intent intent = new Intent(TopicSearchActivity.this, TopicDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TopicRoomObj", topic);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		refreshView.getRefreshableView().toFirstPage();
		getTask(getSearchKeyWord());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// A pull-up keeps the current start index, so this asks for the page after those already
		// loaded.
		getTask(getSearchKeyWord());
	}

}
