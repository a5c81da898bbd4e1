/*
 * Shows two paged topic lists as tabs, requesting type 1 and type 2 from URL_Mine_myTopic with the
 * logged-in member id. The radio group decides which list is visible, and setListView attaches
 * this activity as the refresh listener of the visible one. Every load goes through
 * getTopicCategory, which sends the list's current start index and page size and hands the reply
 * to that list's adapter. Tapping a topic opens TopicDetailCommentActivity with it.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.bean.quanzi.Topic;
import app.bean.quanzi.TopicResultList;
import app.ui.TitleBarActivity;
import app.ui.activity.quanzi.TopicDetailCommentActivity;
import app.ui.activity.quanzi.vewpage.TopicRecommentAdapter;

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

public class PostsActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>{
	RadioGroup radioGroup;
	RadioButton radioButton1;
	RadioButton radioButton2;
	PullToRefreshViewPageListView pageListView1;
	PullToRefreshViewPageListView pageListView2;
	
	TopicRecommentAdapter topicRecommentAdapter1;
	TopicRecommentAdapter topicRecommentAdapter2;
	
	
	@Override
	public int getContentView() {
		return R.layout.activity_posts;
	}

	@Override
	public void setupViews() {
		
		radioGroup=(RadioGroup) this.findViewById(R.id.radioGroup_tabBarAcivity);
		radioButton1=(RadioButton) this.findViewById(R.id.RadioButton_tabBarAcivity_btn1);
		radioButton2=(RadioButton) this.findViewById(R.id.RadioButton_tabBarAcivity_btn2);
		radioButton1.setText(getResources().getString(R.string.text_mine_mineTieZi));
		radioButton2.setText(getResources().getString(R.string.text_mine_concernTieZi));

		pageListView1 = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_postsActivity_list1);
		pageListView2 = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_postsActivity_list2);
		
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		
		 List<Topic> topicList1= new ArrayList<Topic>();
		 List<Topic> topicList2= new ArrayList<Topic>();
		 
		 topicRecommentAdapter1 = new TopicRecommentAdapter(topicList1, this, 0);
		 topicRecommentAdapter2 = new TopicRecommentAdapter(topicList2, this, 0);
		 
		 topicRecommentAdapter1.setShowQuXiaoGuanZhu(false);
		 topicRecommentAdapter2.setShowQuXiaoGuanZhu(false);
		 
		pageListView1.setAdapter(topicRecommentAdapter1);
		pageListView2.setAdapter(topicRecommentAdapter2);

		pageListView1.setOnItemClickListener(onItemClickListener);
		pageListView2.setOnItemClickListener(onItemClickListener);
		
		// Runs before the first loads so that the visible list matches the checked button and
		// already has its refresh listener.
		setListView();
		// Both tabs load at start, so switching tabs needs no new request.
		getTopicCategory(pageListView1, topicRecommentAdapter1, 1);
		getTopicCategory(pageListView2, topicRecommentAdapter2, 2);
	}
	
	
	/**
	 * Paging values are read from the list at call time, so a caller must move the list to the
	 * right page (toFirstPage for a reload) before calling.
	 */
	private void getTopicCategory(final PullToRefreshViewPageListView pageListView,final TopicRecommentAdapter topicRecommentAdapter,int type){
		LogUntil.e("getTopicCategory", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				// The refresh indicator stops before parsing, so it stops even when the reply is
				// empty or fails to parse.
				pageListView.onRefreshComplete();
				TopicResultList topicResultList = JsonUtils.objectFromJson(result.toString(), TopicResultList.class);
				if (topicResultList != null&&topicResultList.getData()!=null) {
					// Hands the adapter the page's topics together with whether the list is on its
					// first page.
					topicRecommentAdapter.notifyDataSetChanged(topicResultList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
					// Only a fresh reply passes its item count to toNextIndex, so a cached copy
					// followed by the fresh reply for the same page moves the start index once;
					// with a page of 10 topics it is passed 10.
					if(!isCache){
						pageListView.getRefreshableView().toNextIndex(topicResultList.getData().getDataList().size());
					}
				}
			}
		});
		commonStringTask.addParamter("type", type);
		
		if(AppConfig.user!=null){
			commonStringTask.addParamter("person", AppConfig.user.getMemberId());
		}
		
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,AppConfig.URL_Mine_myTopic);
	}

	
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			setListView();
		}
	};
	
	
	private void setListView(){
		if(radioButton1.isChecked()){
			pageListView1.setVisibility(View.VISIBLE);
			pageListView2.setVisibility(View.GONE);
			pageListView1.setOnRefreshListener(this);
		}else{
			pageListView2.setVisibility(View.VISIBLE);
			pageListView1.setVisibility(View.GONE);
			pageListView2.setOnRefreshListener(this);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> pullToRefreshBase) {
		// A pull-down resets to the first page before requesting. A pull-up skips the reset and
		// requests from the current start index, which the last fresh reply moved forward.
		pullToRefreshBase.getRefreshableView().toFirstPage();
		// The list is chosen by identity so each list keeps its own adapter and type.
		if(pullToRefreshBase==pageListView1){
			getTopicCategory(pageListView1, topicRecommentAdapter1,1);
		}else if(pullToRefreshBase==pageListView2){
			getTopicCategory(pageListView2, topicRecommentAdapter2,2);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> pullToRefreshBase) {
		if(pullToRefreshBase==pageListView1){
			getTopicCategory(pageListView1, topicRecommentAdapter1,1);
		}else if(pullToRefreshBase==pageListView2){
			getTopicCategory(pageListView2, topicRecommentAdapter2,2);
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is cast to Topic; any failure here is swallowed and nothing opens.
			try {
				Topic topic = (Topic) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Topic", topic);
				Intent intent = new Intent(PostsActivity.this,
						TopicDetailCommentActivity.class);
				intent.putExtras(bundle);
				PostsActivity.this.startActivity(intent);
			} catch (Exception e) {
			}
		}
	};
	
}
