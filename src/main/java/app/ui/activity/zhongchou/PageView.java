/*
 * A LinearLayout holding one paged, pull-to-refresh list of funding items for a single fundType.
 * The data constructor inflates the list layout, binds an adapter over the shared list field,
 * opens a detail screen on item click, and requests the first page. getFunding sends fundType,
 * start and offset taken from the list view's paging state. Its callback clears the list on the
 * first page, advances the paging index only for network results, then appends the items and
 * notifies the adapter. Pull-down resets to the first page before fetching, while pull-up fetches
 * from the current start index.
 */
package app.ui.activity.zhongchou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouResultList;
import app.ui.fragment.ZhongChouFragment;

import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;

public class PageView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	String cacheString; // 缓存内容

	public ViewPageListView pageListView; // 刷新listview

	ArrayList<ZhongChou> list = new ArrayList<ZhongChou>();

	ZhongChouAdapter zhongChouAdapter;

	int type; // 进入的分类

	ZhongChouFragment zhongChouFragment;

	/**
	 * The XML constructor sets no fields and makes no request, so pageListView stays null on this
	 * path.
	 */
	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageView(Context context, String cacheString, int type, ZhongChouFragment zhongChouFragment) {
		super(context);
		this.zhongChouFragment = zhongChouFragment;
		this.cacheString = cacheString;
		this.type = type;
		// The list layout is inflated without a parent and added below, so its size comes from the
		// params set next.
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_zhongchou_list_view, null);
		frameLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); // 完全充满父控件
		addView(frameLayout);
		// findViewById searches this view's children, so the lookup works only after addView.
		pageListView = (ViewPageListView) findViewById(R.id.refreshListView_quanZiRecommend_list);
		// The adapter holds the same list instance that the callback clears and fills, so
		// notifyDataSetChanged shows those changes.
		zhongChouAdapter = new ZhongChouAdapter(list, getContext());
		pageListView.setAdapter(zhongChouAdapter);
		pageListView.setOnItemClickListener(onItemClickListener);
		pageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		getFunding();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ZhongChou zhongChou = (ZhongChou) parent.getItemAtPosition(position);
			Intent intent = new Intent(getContext(), ZhongChouDetailActivity.class);
			Bundle bundle = new Bundle();
			// putSerializable accepts only a Serializable, so ZhongChou must implement it for this
			// to compile.
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};

	/**
	 * 请求服务器数据
	 */
	private void getFunding() {

		LogUntil.e("getFunding", "得到接口分类");
		// 接口请求参数
		CommonStringTask commonStringTask = new CommonStringTask("get", cacheString);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ZhongChouResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouResultList.class);
				// A null reply or missing data field leaves the list and paging index unchanged.
				if (zhongChouResultList == null || zhongChouResultList.getData() == null) {
					return;
				}
				// On the first page, each reply replaces the list instead of adding to it, so a
				// cached page and a later network page of the same slice do not both stay.
				if (pageListView.isFirstPage()) { // 如果是第一次加载，清楚缓存数据
					list.clear();
				}
				// Only network results move the paging index. For example, a network page of 10
				// items advances it by 10, so the next pull-up asks for the following slice.
				if (!isCache) {
					pageListView.toNextIndex(zhongChouResultList.getData().getDataList().size()); // 从新获得以后的条目数目
				}
				list.addAll(zhongChouResultList.getData().getDataList());
				zhongChouAdapter.notifyDataSetChanged();
			}
		});
		commonStringTask.addParamter("fundType", type);
		// The start and size are read when the request is built, which is why pull-down calls
		// toFirstPage before getFunding.
		commonStringTask.addParamter("start", pageListView.getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_QueryFunding);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		pageListView.toFirstPage();
		getFunding();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getFunding();
	}

}
