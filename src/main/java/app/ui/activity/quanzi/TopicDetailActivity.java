/*
 * Shows the topics of one topic room, or of one category, in two pull-to-refresh lists that a
 * radio group switches between. setupViews reads the launch extras and finishes if it gets none it
 * can use. Otherwise it builds both lists and starts one request per list against
 * AppConfig.URL_TopicQuery: type 2 for the first list, type 1 for the second. For a room it also
 * fetches the room detail and fills the header views in place when that detail arrives. Pulling
 * down resets a list to its first page before requesting. Pulling up requests from the list's
 * current start index. A successful return from the release screen reloads both lists.
 */
package app.ui.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.bean.common.TypeChild;
import app.bean.quanzi.Topic;
import app.bean.quanzi.TopicResultList;
import app.bean.quanzi.TopicRoomObj;
import app.bean.quanzi.TopicRoomResult;
import app.ui.TitleBarActivity;
import app.ui.activity.quanzi.vewpage.TopicRecommentAdapter;

import com.common.library.android.until.CommonTools;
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

public class TopicDetailActivity extends TitleBarActivity implements
		PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	/**
	 * Each list is paired with its own adapter and query type: list 1 with adapter 1 and type 2,
	 * list 2 with adapter 2 and type 1.
	 */
	PullToRefreshViewPageListView pageListView1, pageListView2;
	RadioGroup radioGroup;
	RadioButton radioButton1, radioButton2;
	View headeView1, headeView2;
	TopicRecommentAdapter topicRecommentAdapter1, topicRecommentAdapter2;
	TopicRoomObj topicRoomObj;
	TypeChild typeChild;
	TextView releaseTextView;
	/**
	 * Zero means no room id was supplied. It is later overwritten with the room's or the
	 * category's id.
	 */
	int topicRoomId = 0;
	/**
	 * Placeholder width that setupViews replaces with the screen width in pixels before the
	 * adapters are built.
	 */
	int wight = 100;
	/**
	 * Opens the release screen only when StaticMethood.isLogin returns true. If both a room and a
	 * category are known, the category's id wins, because the second putExtra with the key
	 * "categoryId" replaces the first. Request code 1 is the one onActivityResult checks.
	 */
	View.OnClickListener releaseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (StaticMethood.isLogin(TopicDetailActivity.this)) {
				Intent intent = new Intent(TopicDetailActivity.this,
						TopicRelaseActivity.class);
				if (topicRoomObj != null) {
					intent.putExtra("topicroomId", topicRoomObj.getTopicroomId());
					intent.putExtra("categoryId", topicRoomObj.getCategoryId());
				}
				if(typeChild != null){
					intent.putExtra("categoryId", typeChild.getId());
				}
				startActivityForResult(intent, 1);
			}
		}
	};
	
	/**
	 * Any exception while opening a topic is caught, and the click then does nothing; this
	 * includes a row whose item is not a Topic.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Topic topic = (Topic) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Topic", topic);
				Intent intent = new Intent(TopicDetailActivity.this,
						TopicDetailCommentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	};
	
	/**
	 * Switching tabs only swaps which list is visible; no new request is made.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			setListView();
		}
	};

	@Override
	public int getContentView() {
		return R.layout.activity_topic_recommend;
	}

	@Override
	public void setupViews() {
		Bundle bundle = getIntent().getExtras();
		// A launch with no extras cannot name a room or category, so the screen closes at once.
		if (bundle == null) {
			this.finish();
		} else {
			wight = CommonTools.getDisplayMetrics(this).widthPixels;
			releaseTextView = (TextView) findViewById(R.id.text_release);
			releaseTextView.setOnClickListener(releaseClickListener);

			radioGroup = (RadioGroup) findViewById(R.id.radioGroup_tabBarAcivity);
			radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

			radioButton1 = (RadioButton) findViewById(R.id.RadioButton_tabBarAcivity_btn1);
			radioButton2 = (RadioButton) findViewById(R.id.RadioButton_tabBarAcivity_btn2);

			pageListView1 = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_quanZiTopicDetail_list1);
			pageListView2 = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_quanZiTopicDetail_list2);

			// A full TopicRoomObj takes precedence over a bare topicRoomId. Either one shows the
			// release control.
			if (bundle.containsKey("TopicRoomObj")) {
				this.topicRoomObj = (TopicRoomObj) bundle.get("TopicRoomObj");
				releaseTextView.setVisibility(View.VISIBLE);
			} else if (bundle.containsKey("topicRoomId")) {
				this.topicRoomId = this.getBundle("topicRoomId",
						Integer.class);
				releaseTextView.setVisibility(View.VISIBLE);
			}

			// Checked independently of the room keys, so a TypeChild always hides the release
			// control. INVISIBLE keeps its space in the layout.
			if (bundle.containsKey("TypeChild")) {
				this.typeChild = (TypeChild) bundle.get("TypeChild");
				releaseTextView.setVisibility(View.INVISIBLE);
			}

			// The screen closes unless a room object, a category or a non-zero room id was
			// supplied.
			if (topicRoomObj == null && typeChild == null && topicRoomId == 0) {
				this.finish();
			} else {
				ArrayList<Topic> topics1 = new ArrayList<Topic>();
				ArrayList<Topic> topics2 = new ArrayList<Topic>();
				// Headers exist only for room screens. They are added before setAdapter, which
				// older ListView versions require.
				if (topicRoomObj != null || topicRoomId > 0) {
					// With only a topicRoomId, topicRoomObj is still null here, so the headers are
					// inflated blank and filled once the room detail response arrives.
					headeView1 = getHeadView(null);
					headeView2 = getHeadView(null);
					pageListView1.getRefreshableView().addHeaderView(headeView1, null, false);
					pageListView2.getRefreshableView().addHeaderView(headeView2, null, false);
				}
				topicRecommentAdapter1 = new TopicRecommentAdapter(topics1,this, wight);
				pageListView1.setAdapter(topicRecommentAdapter1);
				
				topicRecommentAdapter2 = new TopicRecommentAdapter(topics2,this, wight);
				pageListView2.setAdapter(topicRecommentAdapter2);
				
				// BOTH enables pull-down, which reloads the first page, and pull-up, which loads
				// the next page.
				pageListView2.setMode(PullToRefreshBase.Mode.BOTH);
				pageListView1.setMode(PullToRefreshBase.Mode.BOTH);
				
				pageListView2.setOnRefreshListener(this);
				pageListView1.setOnRefreshListener(this);
				
				pageListView1.setOnItemClickListener(onItemClickListener);
				pageListView2.setOnItemClickListener(onItemClickListener);

				// Applies the radio group's initial checked state to the two lists.
				setListView();

				// A TypeChild is a category, not a room, so no room detail is requested for it.
				if (this.topicRoomObj != null) {
					topicRoomId = this.topicRoomObj.getTopicroomId();
				} else if (this.typeChild != null) {
					topicRoomId = typeChild.getId();
				}
				if (this.typeChild == null) {
					getTopicRoomDetail(topicRoomId);
				}

				// Both initial loads run at the same time on the shared limited executor, each
				// with its own list's paging state.
				getTopicCategory(pageListView1, topicRecommentAdapter1, 2);
				getTopicCategory(pageListView2, topicRecommentAdapter2, 1);
			}

		}
	}

	// 获得分类详情
	private void getTopicRoomDetail(int topicRoomid) {
		// On a parsable response, topicRoomObj is stored first and then both existing headers are
		// refilled in place by passing them to getHeadView. An unparsable response leaves the
		// headers as they were.
		LogUntil.e("getTopicRoomDetail", "得到分类详情");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object obj, boolean isCache) {
				TopicRoomResult result = JsonUtils.objectFromJson(
						obj.toString(), TopicRoomResult.class);
				if (result != null) {
					topicRoomObj = result.getData();
					getHeadView(headeView1);
					getHeadView(headeView2);
				}
			}
		});
		commonStringTask.addParamter("topicroomId", topicRoomid);
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Topic_topicRoomDetail);
	}

	// 获得分类列表
	private void getTopicCategory(final PullToRefreshViewPageListView pageListView, final TopicRecommentAdapter topicRecommentAdapter, int type) {
		// Builds a paged query from the list's start index and page size and sends it. The
		// response callback updates only the list and adapter passed in, so both tabs can share
		// this method.
		LogUntil.e("getTopicCategory", "得到接口分类");
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object obj, boolean isCache) {
				// Called before parsing, so the refresh indicator stops even when the response is
				// unusable.
				pageListView.onRefreshComplete();
				TopicResultList result = JsonUtils.objectFromJson(obj.toString(), TopicResultList.class);
				if (result != null && result.getData() != null	&& result.getData().getDataList() != null) {
					// The adapter is told whether the list is on its first page, which lets it
					// treat a reload differently from a next page.
					topicRecommentAdapter.notifyDataSetChanged(result.getData().getDataList(),pageListView.getRefreshableView().isFirstPage());
					// Only network responses advance the paging index. For example, a fresh
					// response with 10 topics calls toNextIndex(10), while a cached copy of the
					// same page does not move it.
					if(!isCache){
						pageListView.getRefreshableView().toNextIndex(result.getData().getDataList().size());
					}
					// Invalidated after the change notice, so the list rebuilds its rows from the
					// adapter.
					topicRecommentAdapter.notifyDataSetInvalidated();
				}
			}
		});
		commonStringTask.addParamter("type", type);
		// A screen opened with only a topicRoomId sends it too, before the detail response sets
		// topicRoomObj; a category screen has no room.
		if (this.topicRoomObj != null || this.typeChild == null) {
			commonStringTask.addParamter("topicroomId", topicRoomId);
		}
		if (this.typeChild != null) {
			commonStringTask.addParamter("categoryId", this.typeChild.getId());
		}
		// Start and offset are read when the request is built, so callers that reload must call
		// toFirstPage before calling this method.
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_TopicQuery);
	}

	/**
	 * Inflates a new header when given null; otherwise it refills the view passed in. The room
	 * fields are written only once topicRoomObj is set. Any exception is swallowed, and the view
	 * is still returned.
	 */
	private View getHeadView(View v) {
		if (v == null) {
			v = LayoutInflater.from(this).inflate(
					R.layout.v_topic_recommentd_head, null);
		}
		try {
			TextView visitorTextView = (TextView) v
					.findViewById(R.id.textView_topicRecommend_Head_visitor);
			TextView contentTextView = (TextView) v
					.findViewById(R.id.textView_topicRecommend_Head_content);
			ImageView logoImageView = (ImageView) v
					.findViewById(R.id.imageView_topicRecommend_Head_logo);
			TextView titleTextView = (TextView) v
					.findViewById(R.id.textView_topicRecommend_Head_title);
			if (topicRoomObj != null) {
				contentTextView.setText(topicRoomObj.getContent());
				// The visitor count is appended directly after the localized label text.
				visitorTextView.setText(getString(R.string.text_visitNum)
						+ String.valueOf(topicRoomObj.getVisitors()));
				StaticMethood.setImageViewFile(topicRoomObj.getPic(),
						logoImageView);
				titleTextView.setText(topicRoomObj.getTitle());
			}
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Any state other than button 1 being checked, including nothing checked, shows list 2.
	 */
	private void setListView() {
		if (radioButton1.isChecked()) {
			pageListView1.setVisibility(View.VISIBLE);
			pageListView2.setVisibility(View.GONE);
			topicRecommentAdapter1.notifyDataSetChanged();
			
		} else {
			pageListView2.setVisibility(View.VISIBLE);
			pageListView1.setVisibility(View.GONE);
			topicRecommentAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from the release listener. Both lists are reset to their first page so the
		// reload replaces their contents.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			pageListView1.getRefreshableView().toFirstPage();
			pageListView2.getRefreshableView().toFirstPage();
			getTopicCategory(pageListView1, topicRecommentAdapter1, 2);
			getTopicCategory(pageListView2, topicRecommentAdapter2, 1);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting first makes the request built below ask for the first page.
		refreshView.getRefreshableView().toFirstPage();
		// Lists are matched by reference to choose the matching adapter and query type.
		if(refreshView == pageListView1){
			getTopicCategory(pageListView1, topicRecommentAdapter1, 2);
		}else if(refreshView == pageListView2){
			getTopicCategory(pageListView2, topicRecommentAdapter2, 1);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// No reset here: the request uses the start index that the last fresh response advanced
		// to.
		if(refreshView == pageListView1){
			getTopicCategory(pageListView1, topicRecommentAdapter1, 2);
		}else if(refreshView == pageListView2){
			getTopicCategory(pageListView2, topicRecommentAdapter2, 1);
		}
	}

}
