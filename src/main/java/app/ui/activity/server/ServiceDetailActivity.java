/*
 * Detail page for one seller. It shows profile counts, comment tallies, three text sections and a
 * two-column grid of the seller's services. A logged-in user can follow or unfollow through the
 * title bar's right text, and a map button opens the seller's coordinates. A SellerObj from the
 * bundle is drawn at once; without one, only the "sellerId" string extra is used. The detail
 * response then replaces sellerObj and redraws. Pulling down reloads detail and services from page
 * one, and pulling up appends the next page of services.
 */
package app.ui.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.home.HotServer;
import app.bean.home.HotServerListResult;
import app.bean.server.SellerObj;
import app.bean.server.SellerResultList;
import app.ui.BaseMapActivity;
import app.ui.TitleBarActivity;
import app.ui.activity.home.GoodsDetailActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalScrollView;
import com.handmark.pulltorefresh.library.widget.VerticalScrollView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class ServiceDetailActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<VerticalScrollView>
{
	ImageView logoImageView;
	TextView nameTextView, gradeTextView, saleAddressTextView;
	TextView serverNumTextView, visitNumTextView, collectNumTextView;
	TextView gradeCommentTextView, middleCommentTextView, badCommentTextView, allCommentTextView;
	PullToRefreshVerticalScrollView refreshVerticalScrollView;
	LinearLayout serviceContentLayout, serverContentLayout;
	/** 地图定位 */
	ImageButton mapButton;
	/**
	 * Seller being shown. It is null until one is passed in or the detail request succeeds, so
	 * code that reads it either checks for null or runs only after such a check.
	 */
	SellerObj sellerObj;
	/**
	 * Id used by both requests and by every refresh. It comes from sellerObj when one was passed
	 * in; otherwise Usual.f_getInteger reads it from the "sellerId" string extra.
	 */
	int sellerId;

	@Override
	public int getContentView()
	{
		return R.layout.activity_server_servicedetail;
	}

	@Override
	public void setupViews()
	{
		sellerObj = getBundle("SellerObj", SellerObj.class);
		if (sellerObj != null)
		{
			sellerId = sellerObj.getSellerId();
		} else
		{
			sellerId = Usual.f_getInteger(getBundle("sellerId", String.class));
		}

		// The label starts as the follow text, and setCollectStatus switches it once the seller's
		// follow flag is known.
		showRightTextView(getString(R.string.text_Concern), true);
		showBackwardView(0, true);
		refreshVerticalScrollView = (PullToRefreshVerticalScrollView) findViewById(R.id.refreshVerticalScrollView_serverServiceDetail);
		// BOTH enables pull-down (full reload) and pull-up (next page), which the two refresh
		// callbacks at the end handle.
		refreshVerticalScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshVerticalScrollView.setOnRefreshListener(this);
		// title
		mapButton = (ImageButton) findViewById(R.id.imageButton_serviceDetail_map);
		mapButton.setOnClickListener(this);
		// 简介
		logoImageView = (ImageView) findViewById(R.id.imageView_serviceDetail_logo);
		nameTextView = (TextView) findViewById(R.id.textview_serviceDetail_name);
		gradeTextView = (TextView) findViewById(R.id.textview_serviceDetail_grade);
		saleAddressTextView = (TextView) findViewById(R.id.textview_serviceDetail_saleAddress);
		serverNumTextView = (TextView) findViewById(R.id.textview_serviceDetail_serverNum);
		visitNumTextView = (TextView) findViewById(R.id.textview_serviceDetail_visitNum);
		collectNumTextView = (TextView) findViewById(R.id.textview_serviceDetail_collectNum);
		// 评论
		gradeCommentTextView = (TextView) findViewById(R.id.textview_serviceDetail_greadComment);
		middleCommentTextView = (TextView) findViewById(R.id.textview_serviceDetail_middleComment);
		badCommentTextView = (TextView) findViewById(R.id.textview_serviceDetail_badComment);
		allCommentTextView = (TextView) findViewById(R.id.textview_serviceDetail_all);
		// 内容
		serverContentLayout = (LinearLayout) findViewById(R.id.linearLayout_serviceDetail_serverContent);
		serviceContentLayout = (LinearLayout) findViewById(R.id.linearLayout_serviceDetail_serviceContent);

		// initView draws only when a SellerObj was passed in; the two requests then fill in or
		// refresh the page.
		initView();
		getServiceDetail(sellerId);
		getSellerServiceList(sellerId);
	}

	private void initView()
	{

		if (sellerObj != null)
		{
			// 加载标题汉字，防止手动刷新时，标题为空
			setTitle(sellerObj.getName());
			nameTextView.setText(sellerObj.getName());
			gradeTextView.setText(getString(R.string.text_greadPrefix) + sellerObj.getGrade());
			saleAddressTextView.setText(sellerObj.getAddress());
			StaticMethood.setImageViewFile(sellerObj.getPic(), logoImageView);
			visitNumTextView.setText(String.valueOf(sellerObj.getVisits()));
			serverNumTextView.setText(String.valueOf(sellerObj.getServiceNum()));
			collectNumTextView.setText(String.valueOf(sellerObj.getCollections()));

			gradeCommentTextView.setText(String.valueOf(sellerObj.getHpCnt()));
			// The total is the sum of the three tallies: for example, 12 good, 3 middle and 1 bad
			// comments show 16.
			allCommentTextView.setText(String.valueOf(sellerObj.getHpCnt() + sellerObj.getZpCnt() + sellerObj.getCpCnt()));
			middleCommentTextView.setText(String.valueOf(sellerObj.getZpCnt()));
			badCommentTextView.setText(String.valueOf(sellerObj.getCpCnt()));

			setCollectStatus();

			// Clearing first keeps the three sections from doubling when initView runs again after
			// the detail response or a pull-down.
			if (serviceContentLayout.getChildCount() > 0)
			{
				serviceContentLayout.removeAllViews();
			}
			serviceContentLayout.addView(addServiceItem(getString(R.string.text_BusinessIntroduce), sellerObj.getDescription()));
			serviceContentLayout.addView(addServiceItem(getString(R.string.text_serverRange), sellerObj.getSellRange()));
			serviceContentLayout.addView(addServiceItem(getString(R.string.text_serverContent), sellerObj.getRemark()));
		}
	}

	private void setCollectStatus()
	{
		// A flag of 0 means not followed, so the label offers to follow; any other value offers to
		// cancel.
		if (sellerObj.getGzFlag() == 0)
		{
			showRightTextView(getString(R.string.text_Concern), true);
		} else
		{
			showRightTextView(getString(R.string.text_quXiaoConcern), true);
		}
	}

	/**
	 * 商家收藏
	 * 
	 * @param oprType 1是收藏0是取消
	 */
	private void collectService(final int oprType)
	{
		// No request is sent unless the user is logged in and a seller is loaded.
		if (StaticMethood.isLogin(this) && sellerObj != null)
		{
			CommonStringTask task = new CommonStringTask("get", null);
			task.addParamter("sellerId", sellerObj.getSellerId());
			// The member id is added only when a user object exists.
			if (AppConfig.user != null) task.addParamter("person", AppConfig.user.getMemberId());
			task.addParamter("oprType", oprType);
			task.setTaskCallBackCache(new TaskCallBackCache()
			{

				@Override
				public void onPostExecute(Object object, boolean isCache)
				{
					Result result = JsonUtils.objectFromJson(object.toString(), Result.class);
					StaticMethood.ToastResult(getBaseContext(), result, null, null);
					// The flag and label change only on reported success, so a failed request
					// leaves the previous state shown, although the toast appears either way.
					if (ResultCode.isSuccess(result))
					{
						sellerObj.setGzFlag(oprType);
						setCollectStatus();
					}

				}
			});
			task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Server_SellerCollections);
		}
	}

	@Override
	protected void onRight(View rightView)
	{
		super.onRight(rightView);
		// onRight时当前状态
		collectService(sellerObj == null || sellerObj.getGzFlag() == 0 ? 1 : 0);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.imageButton_serviceDetail_map:
				// 判断地址
				String location = sellerObj == null ? null : sellerObj.getLatlong();
				// The map opens only for a non-empty location string that contains a comma;
				// otherwise a toast reports that the location is missing.
				if (!Usual.f_isNullOrEmpty(location) && location.contains(","))
				{
					Intent intent = new Intent(this, BaseMapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("title", sellerObj.getName());
					bundle.putSerializable("location", location);
					bundle.putSerializable("address", sellerObj.getAddress());
					intent.putExtras(bundle);
					startActivity(intent);
				} else
				{
					ToastShow(getString(R.string.text_local_bussinessisNull));
				}
				break;
		}

	}

	/**
	 * 服务内容
	 * 
	 * @param title
	 * @param contentString
	 * @return 某一条内容
	 */
	private View addServiceItem(String title, String contentString)
	{
		// With a null parent, the item's root layout attributes are not applied; the LinearLayout
		// it is added to supplies default layout params.
		View itemView = LayoutInflater.from(this).inflate(R.layout.layout_goosddetail_servicecontent_item, null);
		TextView titleTextView, contentTextView;
		titleTextView = (TextView) itemView.findViewById(R.id.textView_goodsDetailServiceContent_item_title);
		contentTextView = (TextView) itemView.findViewById(R.id.textView_goodsDetailServiceContent_item_content);
		titleTextView.setText(title);
		contentTextView.setText(contentString);
		return itemView;
	}

	/**
	 * 获取商家详情
	 * 
	 * @param sellerId 商家ID
	 */
	private void getServiceDetail(int sellerId)
	{
		LogUntil.e("getServiceQuery", "查询商家详情服务");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object object, boolean isCache)
			{
				SellerResultList resultList = JsonUtils.objectFromJson(object.toString(), SellerResultList.class);
				// Only the first seller in the returned list is used. An empty or missing list
				// leaves the current data and view unchanged.
				if (resultList != null && resultList.getData() != null
						&& resultList.getData().getDataList() != null && !resultList.getData().getDataList().isEmpty())
				{
					sellerObj = resultList.getData().getDataList().get(0);
					initView();
				}
			}
		});
		if (StaticMethood.isLogin()) task.addParamter("memberId", AppConfig.user.getMemberId());
		task.addParamter("sellerId", sellerId);
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Seller_SellerDetail);
	}

	/**
	 * 获取商家服务列表
	 * 
	 * @param sellerId
	 */
	private void getSellerServiceList(int sellerId)
	{
		LogUntil.e("getServiceQuery", "查询商家所有服务");
		CommonStringTask task = new CommonStringTask("get", null);
		task.setRefreshAdapterViewBase(refreshVerticalScrollView);
		// 解析JSON数据
		task.setTaskCallBackCache(new TaskCallBackCache()
		{
			@Override
			public void onPostExecute(Object object, boolean isCache)
			{

				// Start index 1 marks the first page, so the grid is cleared before the new rows
				// are added; later pages append to what is already there.
				if (refreshVerticalScrollView.getRefreshableView().getStartIndex() == 1 && serverContentLayout.getChildCount() > 0)
				{
					// 第一页数据，全部初始化为空
					serverContentLayout.removeAllViews();
				}
				HotServerListResult resultList = JsonUtils.objectFromJson(object.toString(), HotServerListResult.class);
				if (resultList != null)
				{
					if (resultList.getData() != null && resultList.getData().getDataList().size() != 0)
					{
						// 下一页数据
						refreshVerticalScrollView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());
						addServer(resultList.getData().getDataList());
					}
				}
			}
		});

		task.addParamter("sellerId", sellerId);
		// start and offset are read when the request is built, so a pull-down must reset the
		// cursor with toFirstPage before calling this method.
		task.addParamter("start", refreshVerticalScrollView.getRefreshableView().getStartIndex());
		task.addParamter("offset", refreshVerticalScrollView.getRefreshableView().getPageSize());
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Seller_SellerServiceList);
	}

	private RelativeLayout getItemLayout(final HotServer hotServer)
	{
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ServiceDetailActivity.this).inflate(R.layout.v_servicedetail_server_item, null);
		ImageView logo;
		TextView title;
		TextView price;
		logo = (ImageView) layout.findViewById(R.id.ImageView_serviceDetail_ServerItem_logo);
		title = (TextView) layout.findViewById(R.id.textView_serviceDetail_ServerItem_title);
		price = (TextView) layout.findViewById(R.id.textView_serviceDetail_ServerItem_price);
		StaticMethood.setImageViewFile(hotServer.getImage(), logo);
		title.setText(hotServer.getTitle());
		price.setText(getString(R.string.text_rmb) + hotServer.getSellPrice());
		// Each tile is a square whose side is width, which addServer sets before any tile is
		// built.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
		layout.setLayoutParams(layoutParams);
		logo.setTag(hotServer);
		// The click listener reads the HotServer back from the logo's tag.
		logo.setOnClickListener(hotServerClickListener);
		return layout;
	}

	/**
	 * 点击服务项进入服务详情页面
	 */
	View.OnClickListener hotServerClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Passes the tapped item to GoodsDetailActivity as the "HotServer" extra.
			HotServer hotServer = (HotServer) v.getTag();
			Intent intent = new Intent(ServiceDetailActivity.this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("HotServer", hotServer);
			intent.putExtras(bundle);
			startActivity(intent);
		};
	};
	/**
	 * Tile side in pixels, set by addServer from the grid container's current width; it is 0 until
	 * the first page arrives.
	 */
	int width;

	/**
	 * 向某一条中添加相关服务，
	 * 
	 * @param linearLayout 哪一条
	 * @param server 服务数据
	 * @return true空间足够添加，false不够
	 */
	private boolean addToRow(LinearLayout linearLayout, HotServer server)
	{
		// A null row means a new row is inflated and appended to the grid before the item is
		// placed in it.
		if (linearLayout == null)
		{
			linearLayout = (LinearLayout) LayoutInflater.from(ServiceDetailActivity.this).inflate(R.layout.v_servicedetail_server_item_row, null);
			serverContentLayout.addView(linearLayout);
		}
		LinearLayout layout1, layout2;
		layout1 = (LinearLayout) linearLayout.findViewById(R.id.linearLayout_serviceDetail_ServerItem_row_1);
		layout2 = (LinearLayout) linearLayout.findViewById(R.id.linearLayout_serviceDetail_ServerItem_row_2);
		boolean addToRowLayout = true;
		// Each row has two slots, filled left then right. When both already hold a tile, nothing
		// is added and false tells the caller to start a new row.
		if (layout1.getChildCount() == 0)
		{
			layout1.addView(getItemLayout(server));
		} else if (layout2.getChildCount() == 0)
		{
			layout2.addView(getItemLayout(server));
		} else
		{
			addToRowLayout = false;
		}
		return addToRowLayout;
	}

	/**
	 * 添加服务
	 * 
	 * @param hotServers
	 */
	private void addServer(List<HotServer> hotServers)
	{
		if (hotServers == null || hotServers.size() == 0)
		{
			return;
		}
		// Width minus four times the left padding, then halved: for example, a width of 720 with
		// padding 16 gives (720 - 64) / 2 = 328 per tile.
		width = serverContentLayout.getWidth() - serverContentLayout.getPaddingLeft() * 4;
		width = width / 2;
		LinearLayout linearLayout = null;

		for (HotServer hotServer : hotServers)
		{
			// The last row of the grid is looked up for each item, so a new page keeps filling a
			// half-filled row left by the previous page.
			int count = serverContentLayout.getChildCount();
			if (count > 0)
			{
				linearLayout = (LinearLayout) serverContentLayout.getChildAt(count - 1);
			}
			// When the last row is full, a fresh row is created and the item goes into its first
			// slot.
			if (!addToRow(linearLayout, hotServer))
			{
				// 添加
				addToRow(null, hotServer);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<VerticalScrollView> refreshView)
	{
		// Resetting the cursor first makes the services request ask for page one, so its callback
		// clears the grid.
		refreshVerticalScrollView.getRefreshableView().toFirstPage();
		getServiceDetail(sellerId);
		getSellerServiceList(sellerId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<VerticalScrollView> refreshView)
	{
		// Loads the page at the current cursor, which the previous response advanced.
		getSellerServiceList(sellerId);
	}
}
