/*
 * Lists the items of a crowdfunding entry, received under the "ZhongChou" extra, in a paged
 * pull-to-refresh list. getServerDetailTask requests one page using the list's start index and
 * page size, then hands the rows to the inner ServerItemAdapter. Each row shows the item's
 * picture, name, spec name and price. Pulling down resets to the first page before requesting;
 * pulling up requests the next page.
 */
package app.ui.activity.zhongchou;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.zhongchou.FundingService;
import app.bean.zhongchou.FundingServiceResultList;
import app.bean.zhongchou.ZhongChou;
import app.ui.TitleBarActivity;

import com.common.library.android.adapter.BaseCustomAdapter;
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
import java.util.List;

public class ZhongChouServerItemActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {

	PullToRefreshViewPageListView pageListView;
	ServerItemAdapter serverItemAdapter;
	ZhongChou zhongChou;

	@Override
	public int getContentView() {
		return R.layout.activity_zhongchou_serverdetail_item;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		setTitle(R.string.text_zhongChou_detail);
		// Must be read before getServerDetailTask, which sends its crowdFundingId.
		zhongChou = getBundle("ZhongChou", ZhongChou.class);
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_zhongchouServerDetailItem_list);
		List<FundingService> entitys = new ArrayList<FundingService>();
		pageListView.setOnRefreshListener(this);
		serverItemAdapter = new ServerItemAdapter(entitys, this);
		pageListView.setAdapter(serverItemAdapter);
		getServerDetailTask();
	}

	/** 获得帮别人买的详细 */
	private void getServerDetailTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean bCachedResult) {
				FundingServiceResultList fundingServiceResultList;
				try {
					fundingServiceResultList = JsonUtils.objectFromJson(result.toString(), FundingServiceResultList.class);
					if (fundingServiceResultList != null && fundingServiceResultList.getData() != null) {
						// The first-page flag lets the adapter tell a reload from a further page.
						serverItemAdapter.notifyDataSetChanged(fundingServiceResultList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
						// Only a fresh network result advances the start index by the rows
						// received. Cached rows leave it unchanged, so the next pull asks for the
						// same page.
						if (!bCachedResult) {
							pageListView.getRefreshableView().toNextIndex(fundingServiceResultList.getData().getDataList().size());
						}
						serverItemAdapter.notifyDataSetInvalidated();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_crowdFundingServicen);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// The reset comes before the request because the request reads the start index when it is
		// built.
		pageListView.getRefreshableView().toFirstPage();
		getServerDetailTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getServerDetailTask();
	}

	/**
	 * Binds FundingService rows into the v_zhouchou_serveritem_list_item layout.
	 */
	class ServerItemAdapter extends BaseCustomAdapter<FundingService> {

		public ServerItemAdapter(List<FundingService> entitys, Context context) {
			super(entitys, context);
		}

		@Override
		public int getContentView() {
			return R.layout.v_zhouchou_serveritem_list_item;
		}

		@Override
		public View initView(View view, int position) {
			FundingService entity = getItem(position);
			// A row view reused by the list already carries its Holder, so the view lookups below
			// run only the first time a view is bound.
			Holder holder = (Holder) view.getTag();
			if (holder == null) {
				holder = new Holder();
				holder.contentTextView = (TextView) view.findViewById(R.id.TextView_zhongChouServerItem_listItem_content);
				holder.logoImageView = (ImageView) view.findViewById(R.id.imageView_zhongChouServerItem_listItem_logo);
				holder.priceTextView = (TextView) view.findViewById(R.id.TextView_zhongChouServerItem_listItem_price);
				holder.titleTextView = (TextView) view.findViewById(R.id.TextView_zhongChouServerItem_listItem_title);
				view.setTag(holder);
			}
			StaticMethood.setImageViewFile(entity.getItemPic(), holder.logoImageView);
			holder.contentTextView.setText(entity.getSpecName());
			holder.titleTextView.setText(entity.getItemName());
			// The price text is the currency string followed by the item's amount.
			holder.priceTextView.setText(ZhongChouServerItemActivity.this.getString(R.string.text_rmb) + entity.getAmout());
			return view;
		}

		class Holder {
			ImageView logoImageView;
			TextView titleTextView;
			TextView contentTextView;
			TextView priceTextView;
		}
	}

}
