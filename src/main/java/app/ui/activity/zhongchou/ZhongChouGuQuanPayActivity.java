/*
 * Confirms and places an order for one tier of an equity crowdfunding project. setupViews reads
 * the project and tier from the bundle, shows the tier remark and builds one order row whose add
 * and minus buttons change the shared quantity num and the total amount. Tapping pay, when logged
 * in and with the agreement box checked, posts the tier id and quantity. The returned order is
 * wrapped in a PayBean and handed to a PayDialog, whose result interface dismisses it on success,
 * and on failure asks the server to delete the order by its number and shows a toast.
 */
package app.ui.activity.zhongchou;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.zhongchou.FundingItem;
import app.bean.zhongchou.FundingOrder;
import app.bean.zhongchou.FundingOrderResult;
import app.bean.zhongchou.ZhongChou;
import app.bean.zhongchou.ZhongChouPayResultList;
import app.ui.TitleBarActivity;
import app.ui.widget.dialog.PayBean;
import app.ui.widget.dialog.PayDialog;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * 股权众筹的确认付款页
 * 
 */
public class ZhongChouGuQuanPayActivity extends TitleBarActivity {
	@Override
	public int getContentView() {
		// 确认页面
		return R.layout.activity_confirm_zhongchou_guquan_pay;
	}

	ZhongChou zhongChou;
	FundingItem fundingItem;
	Button payButton;
	CheckBox guiZeBox;
	TextView protocolTextView;
	TextView contentTextView;

	@Override
	public void setupViews() {
		// Both bundle values are used below without a null check, so the launching screen has to
		// supply them under these keys.
		zhongChou = getBundle("zhongChou", ZhongChou.class);
		fundingItem = getBundle("fundingItem", FundingItem.class);

		payButton = (Button) findViewById(R.id.button_ZhongChouGuQuanPayActivity_pay);
		payButton.setOnClickListener(this);
		guiZeBox = (CheckBox) findViewById(R.id.checkBox_ZhongChouGuQuanPayActivity_help);
		protocolTextView = (TextView) findViewById(R.id.TextView_commonActivity_Protocol);
		protocolTextView.setOnClickListener(this);

		contentTextView = (TextView) findViewById(R.id.textView_ZhongChouGuQuanPayActivity_content);
		needPayTextView = (TextView) findViewById(R.id.textView_ZhongChouGuQuanPayActivity_needPay);
		realPayTextView = (TextView) findViewById(R.id.textView_ZhongChouGuQuanPayActivity_realPay);

		// itemLinearLayout and the two pay text views must be found before addOrderItem runs,
		// because setPirceTextview writes into them.
		itemLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_ZhongChouGuQuanPayActivity_orderContent);

		contentTextView.setText(fundingItem.getRemark());

		addOrderItem(zhongChou, fundingItem, itemLinearLayout);

	}

	/***
	 * 添加订单项并绑定数量加减按钮
	 * 
	 * @param zhongChou
	 *            众筹项目
	 * @param fundingItem
	 *            众筹档位
	 * @param itemLinearLayout
	 *            订单项容器
	 */
	private void addOrderItem(ZhongChou zhongChou, FundingItem fundingItem, LinearLayout itemLinearLayout) {

		// Inflated with a null parent; the row is attached to the container only at the end, by
		// addView.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_order_item_child_selectnum, null);
		view.setBackgroundColor(Color.WHITE);

		ImageView logoImageView = (ImageView) view.findViewById(R.id.imageView_orderItem_logo);
		TextView nameTextView = (TextView) view.findViewById(R.id.textView_orderItem_name);
		TextView priceTextView = (TextView) view.findViewById(R.id.textView_orderItem_price);
		StaticMethood.setImageViewFile(zhongChou.getMinPic(), logoImageView);
		nameTextView.setText(zhongChou.getName());
		priceTextView.setText(getString(R.string.text_rmb) + String.valueOf(fundingItem.getAmout()));

		ImageButton addButton = (ImageButton) view.findViewById(R.id.imageButton_buyCarDialog_add);
		ImageButton minButton = (ImageButton) view.findViewById(R.id.imageButton_buyCarDialog_min);
		TextView numTextView = (TextView) view.findViewById(R.id.textView_buyCarDialog_buyNum);
		// num is 1 here, from its field initializer, when the row is first built.
		numTextView.setText(String.valueOf(num));
		amount = num * fundingItem.getAmout();
		setPirceTextview();

		// One listener serves both buttons and tells them apart by view id in onClick.
		BuyNumClick buyNumClick = new BuyNumClick(addButton, minButton, numTextView);
		addButton.setOnClickListener(buyNumClick);
		minButton.setOnClickListener(buyNumClick);

		itemLinearLayout.addView(view);
	}

	class BuyNumClick implements View.OnClickListener {
		ImageButton addButton;
		ImageButton minButton;
		TextView numTextView;

		BuyNumClick(ImageButton addButton, ImageButton minButton, TextView numTextView) {
			this.addButton = addButton;
			this.minButton = minButton;
			this.numTextView = numTextView;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imageButton_buyCarDialog_min) {
				// The lower bound keeps the quantity at 1 or more; the add side has no upper
				// bound.
				if (num > 1) {
					num--;
				}
			} else if (v.getId() == R.id.imageButton_buyCarDialog_add) {
				num++;
			}
			// Example: a tier amount of 100 with num raised from 2 to 3 gives amount 300.0, shown
			// after the rmb prefix in both pay fields.
			amount = num * fundingItem.getAmout();
			numTextView.setText(String.valueOf(num));
			setPirceTextview();
		}
	}

	@Override
	public void OnClickCommonProtocol() {
		super.OnClickCommonProtocol();
		toCommonProtocol("EquityContext");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_ZhongChouGuQuanPayActivity_pay:
			settlementr();
			break;
		}
	}

	/**
	 * Does nothing when not logged in; otherwise the agreement checkbox must be ticked before the
	 * order request is sent.
	 */
	private void settlementr() {
		if (StaticMethood.isLogin(this)) {
			if (!guiZeBox.isChecked()) {
				ToastShow("请先阅读相关协议");
			} else {
				CommonStringTask commonStringTask = new CommonStringTask("post");
				commonStringTask.setProgressInterface(this);
				if (AppConfig.user != null) {
					commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
				}
				commonStringTask.addParamter("itemId", fundingItem.getItemId());
				commonStringTask.addParamter("note", "");
				// itemNum carries the quantity chosen with the add and minus buttons; no price is
				// sent, so the order total comes back from the server.
				commonStringTask.addParamter("itemNum", num);
				commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

					@Override
					public void onPostExecute(Object result, boolean isCache) {
						FundingOrderResult fundingOrderResult = JsonUtils.objectFromJson(result.toString(), FundingOrderResult.class);
						if (ResultCode.isSuccess(fundingOrderResult)) {
							// The order number and price put in the PayBean come from this server
							// response, not from the local amount.
							FundingOrder fundingOrder = fundingOrderResult.getData();
							PayBean payBean = new PayBean();
							payBean.setBody(fundingOrder.getName());
							payBean.setOrderNo(String.valueOf(fundingOrder.getOrderId()));
							payBean.setPrice(String.valueOf(fundingOrder.getPrice()));
							payBean.setSubject(fundingOrder.getMinTitle());

							payBean.setZhongChou(true);

							// payDialog is stored in the field before any result can arrive,
							// because the result interface reads it to find the order number.
							payDialog = new PayDialog(ZhongChouGuQuanPayActivity.this, payBean);
							payDialog.setPayDialogResultInterface(payDialogResultInterface);
							payDialog.show();
						} else {
							StaticMethood.ToastResult(ZhongChouGuQuanPayActivity.this, fundingOrderResult, null, null);
						}
					}
				});
				commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_addFundingOrder);
			}
		}
	}

	/**
	 * Sends the order number as the fundingId parameter of a GET to the delete-order URL; the
	 * parsed response is not used.
	 */
	private void delOrderPayedTask(String orderId) {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.addParamter("fundingId", orderId);
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ZhongChouPayResultList zhongChouResultList = JsonUtils.objectFromJson(result.toString(), ZhongChouPayResultList.class);
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_delFundingOrder);
	}

	PayDialog payDialog;
	/**
	 * Shared by every PayDialog this screen creates; it reaches the current dialog only through
	 * the payDialog field.
	 */
	PayDialog.PayDialogResultInterface payDialogResultInterface = new PayDialog.PayDialogResultInterface() {

		@Override
		public void payResultSuccess() {
			if (payDialog != null && payDialog.isShowing())
				payDialog.dismiss();
		}

		@Override
		public void payResult(Result result) {

			// A failed payment removes the server order that settlementr created, using the order
			// number kept in the dialog's PayBean.
			if (payDialog != null) {
				// 删除订单
				delOrderPayedTask(payDialog.getPayBean().getOrderNo());

				if (payDialog.isShowing())
					payDialog.dismiss();

				ToastShow("付款失败");
			}
		}
	};

	/**
	 * Quantity shared by the order row buttons, the price display and the order request; it starts
	 * at 1 and the minus button keeps it at 1 or more.
	 */
	int num = 1; // 购物数量
	TextView needPayTextView, realPayTextView;
	float amount = 0;
	LinearLayout itemLinearLayout;

	/**
	 * 计算显示
	 */
	private void setPirceTextview() {
		// Recomputes amount from num on each call, so the display matches the quantity whatever
		// amount held before.
		amount = num * fundingItem.getAmout();
		needPayTextView.setText(getString(R.string.text_rmb) + amount);
		realPayTextView.setText(getString(R.string.text_rmb) + amount);
	}
}
