/*
 * Lists the member's saved addresses with pull-down refresh only. Tapping an address returns it to
 * the caller as the "Address" result and closes the screen, so callers can use this screen as an
 * address picker. The right title button opens AddAddressActivity, and any RESULT_OK coming back
 * resets paging and reloads. The first load passes the cache type "user_queryAddress"; later
 * reloads pass null.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.bean.mine.Address;
import app.bean.mine.AddressListResult;
import app.ui.TitleBarActivity;
import app.ui.adapter.mine.MyAddressAdapter;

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

/**
 * 我的地址
 * 
 */
public class MyAddressActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	PullToRefreshViewPageListView pageListView;
	MyAddressAdapter myAddressAdapter;
	/**
	 * The backing list given to the adapter. It starts empty until the first response arrives.
	 */
	List<Address> list = new ArrayList<>();


	@Override
	public int getContentView() {
		return R.layout.activity_myaddress;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_myAddress);
		showBackwardView(0, true);
		showRightTextView(getString(R.string.text_add), true);

		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_myAddressActivity_list);
		pageListView.setOnRefreshListener(this);
		// Only pull-down refresh is enabled.
		pageListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		myAddressAdapter = new MyAddressAdapter(list, this);
		pageListView.setAdapter(myAddressAdapter);

		pageListView.setOnItemClickListener(onItemClickListener);

		// Only this first load passes a cache type, so the callback may get a cached result. That
		// result fills rows without moving the cursor.
		getAddressList("user_queryAddress");
	}



	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Address address = (Address) parent.getAdapter().getItem(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Address", address);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The caller receives RESULT_OK with the tapped Address under "Address", and the
			// screen then finishes.
			setResult(RESULT_OK, intent);
			finish();

		}
	};

	//    地址列表
	private void getAddressList(String cacheType) {
        LogUntil.e("getAddressList", "得到地址");
		CommonStringTask commonStringTask = new CommonStringTask("get",cacheType);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {


				AddressListResult resultList = JsonUtils.objectFromJson(result.toString(), AddressListResult.class);
				// Rows change only when the result, its data and its data list are all non-null.
				if (resultList != null && resultList.getData() != null&& resultList.getData().getDataList() != null) {

					myAddressAdapter.notifyDataSetChanged(resultList.getData().getDataList(), pageListView
							.getRefreshableView().isFirstPage());
					// Only a fresh network result moves the cursor forward, by the number of rows
					// received.
					if (!isCache) {
						pageListView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());
					}
				}

			}



		});
		commonStringTask.setRefreshAdapterViewBase(pageListView);

		// memberId is sent only when a user is signed in.
		if(AppConfig.user!=null){
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[]{AppConfig.URL_Mine_queryAddress});

	}

	@Override
	protected void onRight(View rightView) {

		super.onRight(rightView);
		Intent intent=new Intent(this,AddAddressActivity.class);
		startActivityForResult(intent,1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return triggers a first-page reload with no cache type. The only request
		// started here is the add screen's.
		if (resultCode == RESULT_OK) {
			pageListView.getRefreshableView().toFirstPage();
			getAddressList(null);

		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
			// The cursor is reset first, so the null-cache reload asks for the first page.
			refreshView.getRefreshableView().toFirstPage();
			getAddressList( null);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getAddressList(null);
		
	}

}
