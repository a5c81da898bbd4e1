/*
 * Shows a pull-to-refresh list of topic rooms of one type, fetched page by page, and opens a
 * tapped room in TopicDetailActivity. The second constructor builds the view and issues the first
 * request with the given cache key. Pulling down resets paging to the first page and reloads,
 * pulling up asks for the next range, and both send a null cache key. Each reply is parsed in
 * getTopicCategory's callback and pushed into QuanZiAdapter. The list view's own paging state
 * decides the start index, the page size and whether a reply counts as a first page.
 */
package app.ui.activity.quanzi.vewpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.bean.quanzi.TopicRoomObj;
import app.bean.quanzi.TopicRoomResultList;
import app.ui.activity.quanzi.TopicDetailActivity;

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

public class PageView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>{
	PullToRefreshViewPageListView pageListView;
	ArrayList<TopicRoomObj> list=new ArrayList<TopicRoomObj>();
	QuanZiAdapter quanZiAdapter;
	String cacheString;
	int type;
	/**
	 * Only calls super: no list view, adapter or request is set up on this path.
	 */
	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PageView(Context context,String cacheString,int type) {
		super(context);
		this.cacheString=cacheString;
		this.type=type;
		FrameLayout frameLayout=(FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_quanzi_recommend_view, null);
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(lp);
		addView(frameLayout);
		pageListView=(PullToRefreshViewPageListView) findViewById(R.id.refreshListView_quanZiRecommend_list);
		quanZiAdapter=new QuanZiAdapter(list, getContext());
		pageListView.setAdapter(quanZiAdapter);
		// onItemClickListener has a field initializer, which Java runs before this constructor
		// body, so it is already set here.
		pageListView.setOnItemClickListener(onItemClickListener);
		pageListView.setMode(PullToRefreshBase.Mode.BOTH);
		pageListView.setOnRefreshListener(this);
		getTopicCategory(cacheString);
	}
	
	private void getTopicCategory(String cacheString) {
		LogUntil.e("getTopicCategory", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get",cacheString);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				TopicRoomResultList topicRoomResultList=JsonUtils.objectFromJson(result.toString(), TopicRoomResultList.class);
				if(topicRoomResultList!=null&&topicRoomResultList.getData()!=null){
					quanZiAdapter.notifyDataSetChanged(topicRoomResultList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
					// Only a network reply advances the start index, by the number of items
					// received (e.g. 10); a cached reply refreshes the rows but leaves the index
					// where it was.
					if(!isCache){
						pageListView.getRefreshableView().toNextIndex(topicRoomResultList.getData().getDataList().size());
					}
				}
			}
		});
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		// The start and offset values are read now, so any toFirstPage or toNextIndex call must
		// happen before getTopicCategory for the request to reflect it.
		commonStringTask.addParamter("type", type);
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,new String[] { AppConfig.URL_Topic_QueryTopicRoom, });
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Reset first so that both the request's start parameter and the callback's isFirstPage
		// check see the first page.
		pageListView.getRefreshableView().toFirstPage();
		getTopicCategory(null);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getTopicCategory(null);
	}
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TopicRoomObj topicRoomObj=(TopicRoomObj) parent.getItemAtPosition(position);
			Intent intent=new Intent(getContext(), TopicDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("TopicRoomObj", topicRoomObj);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};
}
