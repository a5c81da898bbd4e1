/*
 * Shows one member's downline as a paged pull-to-refresh list, with a header row describing that
 * member. setupViews picks the member: with no "LowerMembers" bundle entry it uses the logged-in
 * user and asks the server for the header data; otherwise it fills the header from the passed
 * record. Either way the member id goes into the id field, and getLowerMembers loads pages for it,
 * with paging state (start index, page size, first-page flag) held by the list view. Tapping a row
 * opens another instance of this screen for that row's member, so the screen drills down one level
 * per tap.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.mine.LowerMembers;
import app.bean.mine.LowerMembersResultList;
import app.bean.mine.MyMembersResult;
import app.ui.TitleBarActivity;
import app.ui.adapter.mine.MyReferralsAdapter;

import com.common.library.android.until.AppStaticMetaid;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐人
 *
 */
public class MyReferralsActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pageListView;
	/**
	 * Header inflated once in setupViews and added to the list before the adapter is attached;
	 * setHeadView later finds its child views inside this reference.
	 */
	View headView;
	MyReferralsAdapter myReferralsAdapter;

	@Override
	public int getContentView() {
		return R.layout.activity_myreferrals;
	}

	@Override
	public void setupViews() {
		// Null when the screen is not opened from a row tap; the row listener stores the clicked
		// item under this same key.
		LowerMembers lowerMembers=getBundle("LowerMembers", LowerMembers.class);
		setTitle(R.string.text_mine_MyReferrals);
		showBackwardView(0, true);
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_myReferralsActivity_list);
		headView=LayoutInflater.from(this).inflate(R.layout.v_myreferrals_top, null);
		pageListView.getRefreshableView().addHeaderView(headView);
		// The adapter starts empty; rows arrive only from getLowerMembers callbacks.
		List<LowerMembers> list = new ArrayList<LowerMembers>();
	    myReferralsAdapter=new MyReferralsAdapter(list, this);
		pageListView.setOnRefreshListener(this);
		pageListView.setAdapter(myReferralsAdapter);
		pageListView.setOnItemClickListener(onItemClickListener);
		if(lowerMembers==null){
			id = AppConfig.user.getMemberId();
			getMyMembers();
		}else{
			id = lowerMembers.getMemberId();
			setHeadView(lowerMembers);
		}
		// Runs in both branches, after id has been set, because the request reads the id field.
		getLowerMembers();
	}

	/**
	 * Fills the header from one member record, either the passed-in record or the getMyMembers
	 * reply; the phone line shows the member code, and tapping it dials that same code.
	 */
	private void setHeadView(LowerMembers lowerMembers) {
		TextView titleTextView = (TextView) headView.findViewById(R.id.textview_myReferralsActivity_top_title);
		TextView phoneTextView = (TextView) headView.findViewById(R.id.textview_myReferralsActivity_top_LinkPhone);
		ImageView logoImageView = (ImageView) headView.findViewById(R.id.imageView_myReferralsActivity_top_logo);
		TextView lowerMembersTextView = (TextView) headView.findViewById(R.id.textview_myReferralsActivity_top_LowerMembers);
		lowerMembersTextView.setText(String.valueOf(lowerMembers.getLowerCnt()));
		titleTextView.setText((lowerMembers.getNickName()));
		phoneTextView.setText(lowerMembers.getMemberCode());
		StaticMethood.setImageViewFile(lowerMembers.getImg(), logoImageView);
		phoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppStaticMetaid.callPhone(MyReferralsActivity.this, lowerMembers.getMemberCode());
			}
		});
	}

	/**
	 * Fetches the logged-in user's own record for the header; only called when no member was
	 * passed in. A parse error or an unsuccessful result code leaves the header unfilled, since
	 * the exception is only printed.
	 */
	private void getMyMembers() {
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setProgressInterface(this);
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		commonStringTask.addParamter("memberId",AppConfig.user.getMemberId()); // 我的ID									
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				try {
					MyMembersResult myMembersResult = JsonUtils.objectFromJson(result.toString(), MyMembersResult.class);
					if (ResultCode.isSuccess(myMembersResult))
						setHeadView(myMembersResult.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_myMembers);// 请求地址
	}
	/**
	 * Member whose downline is listed; set in setupViews before any page request and not changed
	 * afterwards, so every refresh reloads the same member.
	 */
	int id;
	/**
	 * Loads one page for id, taking the start index and page size from the list view at call time.
	 */
	private void getLowerMembers() {
	
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setProgressInterface(this);
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		commonStringTask.addParamter("memberId",id); // 我的ID									
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex()); // 开始ID
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				try {
					LowerMembersResultList lowerMembers = JsonUtils.objectFromJson(result.toString(), LowerMembersResultList.class);
					if(lowerMembers!=null){
						// The isFirstPage flag lets the adapter tell a first page from a following
						// one.
						myReferralsAdapter.notifyDataSetChanged(lowerMembers.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
						// Cached replies are shown but do not move the index, so the same page is
						// not counted twice; for example, a network reply with 10 rows advances
						// the index by 10, while its cached copy advances nothing.
						if (!isCache)
							pageListView.getRefreshableView().toNextIndex(lowerMembers.getData().getDataList().size());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_queryLowerMembers);// 请求地址
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
			// Paging is reset before the request so that the first page is fetched and the adapter
			// receives isFirstPage as true.
			pageListView.getRefreshableView().toFirstPage();
			getLowerMembers();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ViewPageListView> refreshView) {
	// No reset here: the request continues from the index advanced by the last network reply.
	getLowerMembers();
	}
		

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the parent's adapter, whose positions include the header, so the
			// position is used as given, without subtracting a header count.
			LowerMembers lowerMembers = (LowerMembers) parent.getAdapter().getItem(position);
			if (lowerMembers == null) return; // 头部(自己的账号)
			Intent intent = new Intent(MyReferralsActivity.this, MyReferralsActivity.class);
			Bundle bundle = new Bundle();
			// Same key that setupViews reads, so the new screen lists this member's downline.
			bundle.putSerializable("LowerMembers", lowerMembers);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
