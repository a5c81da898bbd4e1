/*
 * Shows one crowdfunding entry, passed in under the "ZhongChou" extra. A header shows its picture,
 * progress and amounts, above a paged, pull-to-refresh list of payments already made for it, and a
 * logged-in user can pay on someone else's behalf. On start it fires two background requests: one
 * stores the funding detail in fundingDetail, the other fills the list page by page. Paying runs
 * through BuyServerDialog, whose buyServer callback posts an order for the first item in
 * fundingDetail and then opens a PayDialog for the returned order. Success reloads the detail and
 * the list, failure asks the server to delete that order, and both ordering and sharing wait on
 * fundingDetail having arrived.
 */
package app.ui.activity.zhongchou;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.zhongchou.FundingDetail;
import app.bean.zhongchou.FundingDetailResult;
import app.bean.zhongchou.FundingOrder;
import app.bean.zhongchou.FundingOrderResult;
import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouPay;
import app.bean.zhongchou.ZhongChouPayResultList;
import app.enumBean.FundingStatus;
import app.ui.MainActivity;
import app.ui.TitleBarActivity;
import app.ui.adapter.zhongchou.ServerZhongChouPayAdapter;
import app.ui.widget.dialog.BuyServerDialog;
import app.ui.widget.dialog.PayBean;
import app.ui.widget.dialog.PayDialog;

import com.common.library.android.core.util.Usual;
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

public class ZhongChouServerDetailActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>, BuyServerDialog.BuyServerInterface {

	PullToRefreshViewPageListView pageListView;
	Button payButton;
	ImageButton sharedImageView;
	ZhongChou zhongChou;
	ImageView statusImageView;
	ServerZhongChouPayAdapter serverZhongChouPayAdapter;

	/**
	 * Kept in a field so the payment callbacks can dismiss the dialog and read back the order
	 * number stored in its PayBean.
	 */
	PayDialog payDialog;

	/**
	 * Null until getDetailTask's response parses. settlementr and the share button check it before
	 * use.
	 */
	FundingDetail fundingDetail;
	/**
	 * True only when the entry's status equals FundingStatus.Over. It is recomputed by setTopView
	 * and used there to disable the pay button.
	 */
	boolean isOver = false;

	@Override
	public int getContentView() {
		return R.layout.activity_zhongchou_serverdetail;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_payForAnother);
		showBackwardView(0, true);
		// Must come before setTopView and both requests, which all read zhongChou.
		zhongChou = getBundle("ZhongChou", ZhongChou.class);
		pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_zhongchouServerDetail_list);
		payButton = (Button) findViewById(R.id.button_zhongchouServerDetail_pay);
		payButton.setOnClickListener(this);
		sharedImageView = (ImageButton) findViewById(R.id.ImageButton_forward);
		sharedImageView.setImageResource(R.drawable.ic_shared_press);
		sharedImageView.setVisibility(View.VISIBLE);
		sharedImageView.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View topView = inflater.inflate(R.layout.v_zhongchou_server_top, null);
		// Called only after payButton is looked up, because setTopView enables or disables it.
		setTopView(topView);
		pageListView.setOnRefreshListener(this);
		// Added as a list header so the summary scrolls together with the payment rows.
		pageListView.getRefreshableView().addHeaderView(topView);
		// The adapter starts empty. getDetailOrderPayedTask fills it when its response arrives.
		List<ZhongChouPay> entitys = new ArrayList<ZhongChouPay>();
		serverZhongChouPayAdapter = new ServerZhongChouPayAdapter(entitys, this);
		pageListView.setAdapter(serverZhongChouPayAdapter);
		getDetailTask();
		getDetailOrderPayedTask();
	}

	/**
	 * Binds the inflated header to zhongChou's fields, then sets isOver and the pay button's
	 * enabled state from the entry's status.
	 */
	private void setTopView(View view) {
		ImageView statusImageView = (ImageView) view.findViewById(R.id.imageView_zhongChouDetailActivity_status);
		TextView titleTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_content);
		TextView contentTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_title);
		ProgressBar jinduBar = (ProgressBar) view.findViewById(R.id.progressBar_zhongChouServerDetailActivity_bar);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.imageView_zhongChouServerDetailActivity_logo);
		// The logo spans the screen width and is half as tall, so a width of 1080 gives a 1080 by
		// 540 image.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(MainActivity.width, MainActivity.width / 2);
		logoImageView.setLayoutParams(relativeParams);
		TextView amounTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_amount);
		TextView chouQiTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_yiChou);
		TextView timeTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_shengyuTime);
		TextView itemNameTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_itemName);
		TextView sumPriceTextView = (TextView) view.findViewById(R.id.textView_zhongChouServerDetailActivity_sumPrice);
		LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.linearLayout_zhongChouServerDetailActivity_item);
		// Tapping the item row opens the item list for this entry.
		itemLayout.setOnClickListener(itemContentClickListener);

		setTitle(zhongChou.getName());
		int status = Usual.f_getInteger(zhongChou.getStatus());
		statusImageView.setImageResource(FundingStatus.getStatucImageId(status));
		contentTextView.setText(zhongChou.getRemark());
		titleTextView.setText(zhongChou.getMinTitle());
		itemNameTextView.setText(zhongChou.getName());
		StaticMethood.setImageViewFile(zhongChou.getPic(), logoImageView);
		sumPriceTextView.setText(getString(R.string.text_rmb) + zhongChou.getAmout());
		float progress = Usual.f_getFloat(StaticMethood.getZhongChouShengMoneyProportion(zhongChou));

		if (status == FundingStatus.Over.getValue()) {
			isOver = true;
		} else {
			isOver = false;
		}
		// The cast drops the fraction, so a proportion of 37.8 shows as 37.
		jinduBar.setProgress((int) progress);

		StaticMethood.setKeyValueTextView(amounTextView, "总额:", String.valueOf(StaticMethood.getZhongChouAmout(zhongChou)));

		StaticMethood.setKeyValueTextView(chouQiTextView, "已筹集:", String.valueOf(zhongChou.getBalance()));

		StaticMethood.setKeyValueTextView(timeTextView, "剩余时间:", StaticMethood.friendly_time(zhongChou.getEnd(), false));

		// A finished funding cannot be paid for, so the button is disabled. Any other status
		// enables it again.
		if (isOver) {
			payButton.setEnabled(false);
		} else {
			payButton.setEnabled(true);
		}

	}

	/** 获得详细信息 */
	private void getDetailTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.setProgressInterface(this);
		commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
		// Any parse failure is printed and swallowed, leaving fundingDetail at its earlier value,
		// which is null on first load.
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean bCachedResult) {
				FundingDetailResult fundingDetailResult;
				try {
					fundingDetailResult = JsonUtils.objectFromJson(result.toString(), FundingDetailResult.class);
					fundingDetail = fundingDetailResult.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Topic_FundingDetail);
	}

	/**
	 * Requests one page of payments for this funding, using the list's current start index and
	 * page size, and hands the result to the adapter.
	 */
	private void getDetailOrderPayedTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		commonStringTask.addParamter("crowdFundingId", zhongChou.getCrowdFundingId());
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean bCachedResult) {
				ZhongChouPayResultList zhongChouPayResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouPayResultList.class);
				// Nothing changes if the response, its data or its list is missing.
				if (zhongChouPayResultList != null && zhongChouPayResultList.getData() != null && zhongChouPayResultList.getData().getDataList() != null) {
					// Passes whether the list is on its first page, so the adapter can tell a
					// reload from a further page.
					serverZhongChouPayAdapter.notifyDataSetChanged(zhongChouPayResultList.getData().getDataList(), pageListView.getRefreshableView().isFirstPage());
					// Only a fresh network result advances the start index by the rows received,
					// for example from 0 to 10 for ten rows. A cached result is shown without
					// moving the index, so the next pull asks for the same page again.
					if (!bCachedResult) {
						pageListView.getRefreshableView().toNextIndex(zhongChouPayResultList.getData().getDataList().size());
					}
					serverZhongChouPayAdapter.notifyDataSetInvalidated();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_FundingServer_orderPayed);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// The reset must come before the requests, because the list request reads the start index
		// when it is built. This also refreshes fundingDetail.
		refreshView.getRefreshableView().toFirstPage();
		getDetailTask();
		getDetailOrderPayedTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Loads the next page from the index left by the previous fresh result.
		getDetailOrderPayedTask();
	}

	/**
	 * Opens ZhongChouServerItemActivity with the same entry under the "ZhongChou" key that
	 * activity reads back.
	 */
	View.OnClickListener itemContentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ZhongChouServerDetailActivity.this, ZhongChouServerItemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ZhongChou", zhongChou);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	/**
	 * Creates a funding order for one unit of the first item in fundingDetail, at the price and
	 * note the user entered, then opens a PayDialog for it. It needs fundingDetail loaded with a
	 * non-empty item list; otherwise it only shows a load-error toast. memberId is sent only when
	 * a user is stored in AppConfig.
	 */
	private void settlementr(String price, String note) {
		if (fundingDetail != null && fundingDetail.getFundingItem().getDataList() != null && fundingDetail.getFundingItem().getDataList().size() != 0) {
			CommonStringTask commonStringTask = new CommonStringTask("post");
			commonStringTask.setProgressInterface(this);
			if (AppConfig.user != null) {
				commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
			}
			commonStringTask.addParamter("itemId", fundingDetail.getFundingItem().getDataList().get(0).getItemId());
			commonStringTask.addParamter("note", note);
			commonStringTask.addParamter("price", price);
			commonStringTask.addParamter("itemNum", 1);
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
				@Override
				public void onPostExecute(Object result, boolean bCachedResult) {
					FundingOrderResult fundingOrderResult = JsonUtils.objectFromJson(result.toString(), FundingOrderResult.class);
					// On success, the returned order supplies the name, order id, price and
					// subtitle used for payment, not the values the user entered. On failure, the
					// server result is shown as a toast.
					if (ResultCode.isSuccess(fundingOrderResult)) {
						FundingOrder data = fundingOrderResult.getData();
						PayBean payBean = new PayBean();
						payBean.setBody(data.getName());
						payBean.setOrderNo(String.valueOf(data.getOrderId()));
						payBean.setPrice(String.valueOf(data.getPrice()));
						payBean.setSubject(data.getMinTitle());
						payBean.setZhongChou(true);
						payDialog = new PayDialog(ZhongChouServerDetailActivity.this, payBean);
						payDialog.setPayDialogResultInterface(payDialogResultInterface);
						payDialog.show();
					} else {
						StaticMethood.ToastResult(ZhongChouServerDetailActivity.this, fundingOrderResult, null, null);
					}
				}
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_addFundingOrder);
		} else {
			ToastShow("数据加载出错");
		}
	}

	/**
	 * Handles the outcome of the PayDialog opened by settlementr.
	 */
	PayDialog.PayDialogResultInterface payDialogResultInterface = new PayDialog.PayDialogResultInterface() {
		// 支付成功的监听事件
		@Override
		public void payResultSuccess() {
			if (payDialog != null && payDialog.isShowing()) {
				payDialog.dismiss();
			}
			// Reloads the detail and, through onPullDownToRefresh, resets the payment list to page
			// one so the new payment can appear.
			getDetailTask();
			onPullDownToRefresh(pageListView);
		}

		// 支付失败的监听事件
		@Override
		public void payResult(Result result) {
			if (payDialog != null) {
				// The order created for this payment is removed on the server, identified by the
				// order number kept in the dialog's PayBean.
				delOrderPayedTask(payDialog.getPayBean().getOrderNo());
				if (payDialog.isShowing()) {
					payDialog.dismiss();
				}
				ToastShow("付款失败");
			}
		}
	};

	/**
	 * Sends the given order number as fundingId to the delete-order endpoint, with memberId when a
	 * user is stored. The parsed response is not acted on.
	 */
	private void delOrderPayedTask(String orderId) {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.addParamter("fundingId", orderId);
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean bCachedResult) {
				ZhongChouPayResultList zhongChouPayResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouPayResultList.class);
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_delFundingOrder);
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own title-bar clicks first.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.button_zhongchouServerDetail_pay: // 去帮别人买
			// The dialog opens only when StaticMethood.isLogin reports a logged-in user.
			if (StaticMethood.isLogin(this)) {
				BuyServerDialog buyServerDialog = new BuyServerDialog(this);
				buyServerDialog.setBuyServerInterface(this);
				buyServerDialog.setZhongChou(zhongChou);
				buyServerDialog.show();
			}
			break;
		case R.id.ImageButton_forward: // 分享
			// 详情未加载时没有可分享的内容
			if (fundingDetail != null) {
				showShare(ZhongChouDetailActivity.getShared(fundingDetail));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void buyServer(String price, String content) {
		settlementr(price, content);
	}

}
