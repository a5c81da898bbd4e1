/*
 * Shows one order handed in through the bundle under "OrderInfoItem": its totals, status, seller,
 * delivery address, bottom action buttons and one inflated row per child item. setupViews binds
 * the views, draws the bundled copy at once through viewInit, then calls refreshOrderTask to fetch
 * the order again and redraw from the server's copy. The bottom buttons send status operations
 * through orderStatusOprTask or open a PayDialog. A successful operation (other than delete),
 * either payment callback, or a RESULT_OK return from the evaluation screen all lead back to
 * refreshOrderTask, so the orderInfoItem field is the shared state that every redraw reads.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.StrResult;
import app.bean.mine.Order;
import app.bean.mine.OrderInfo2;
import app.bean.mine.OrderResult;
import app.enumBean.OrderStatus;
import app.ui.TitleBarActivity;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.activity.mine.order.OrderInfoItem;
import app.ui.activity.mine.order.PageView;
import app.ui.widget.dialog.PayDialog;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;
import java.util.List;

public class OrderDeatilActivity extends TitleBarActivity implements PayDialog.PayDialogResultInterface {

	/**
	 * Set from the bundle in setupViews and replaced after each successful refresh; viewInit,
	 * addContentItem and PingJiaClick all read it, so it must be non-null before viewInit runs.
	 */
	OrderInfoItem orderInfoItem = null;
	TextView priceSumTextView;
	TextView priceTextView;
	TextView statusTextView;
	TextView sellNameTextView;
	ImageView sellLogoImageView;
	LinearLayout childLinearLayout;

	TextView quXiaoTextView;// 取消订单/交易关闭
	TextView settlementrTextView;// 结算
	TextView shouHuoTextView;// 确认收货
	TextView deleteTextView;// 删除
	
	@Override
	public int getContentView() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_order_detail);
		showBackwardView(0, true);
		// PingJiaClick passes the order on to GoodsEvaluateActivity under this same
		// "OrderInfoItem" key.
		orderInfoItem=getBundle("OrderInfoItem", OrderInfoItem.class);

		priceSumTextView = (TextView) findViewById(R.id.TextView_orderDetail_priceSum);
		priceTextView = (TextView) findViewById(R.id.textView_orderItem_orderPrice);
		statusTextView = (TextView) findViewById(R.id.textView_orderDetail_status);
		sellLogoImageView = (ImageView) findViewById(R.id.imageView_orderDetail_sellerLogo);
		sellNameTextView = (TextView) findViewById(R.id.textView_orderDetail_sellerName);
		childLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_orderDetail_itemContent);
		settlementrTextView = (TextView) findViewById(R.id.textView_orderItem_settlementr);
		shouHuoTextView = (TextView) findViewById(R.id.textView_orderItem_shouHuo);
		deleteTextView = (TextView) findViewById(R.id.textView_orderItem_delete);
		quXiaoTextView = (TextView) findViewById(R.id.textView_orderItem_cancel);
		
		// Draws from the bundled copy first so the screen is filled before the network answer
		// arrives; the refresh then redraws over it.
		viewInit();
		refreshOrderTask();

	}

	/**
	 * Rebuilds the whole screen from orderInfoItem and runs after every refresh. The child rows
	 * are cleared before being added again; without that, each refresh would append a second copy
	 * of every item.
	 */
	private void viewInit() {
		priceSumTextView.setText(getString(R.string.text_rmb)
				+ orderInfoItem.getAmout());
		priceTextView.setText(getString(R.string.text_rmb)+ orderInfoItem.getAmout());
		// The status arrives as a string, is parsed by Usual.f_getInteger, and that number is
		// mapped to a label by OrderStatus.getStatucKey.
		statusTextView.setText(OrderStatus.getStatucKey(Usual.f_getInteger(orderInfoItem.getStatus())));
		StaticMethood.setImageViewFile(orderInfoItem.getSellerPic(), sellLogoImageView);
		sellNameTextView.setText(orderInfoItem.getSellerName());
		
		setAddress();
		setButtonVisible(orderInfoItem);
		
		List<OrderInfo2> orderInfo2s = orderInfoItem.getOrder().getChild()
				.getDataList();
		if (childLinearLayout.getChildCount() > 0) {
			childLinearLayout.removeAllViews();
		}
		for (OrderInfo2 orderInfo2 : orderInfo2s) {
			addContentItem(orderInfo2);
		}
	}

	/**
	 * 取得地址
	 * */

	private void setAddress() {
		TextView addressTextView = (TextView) this
				.findViewById(R.id.textview_myAddressActivity_address);
		TextView defaultTextView = (TextView) this
				.findViewById(R.id.textview_myAddressActivity_default);
		TextView nameTextView = (TextView) this.findViewById(R.id.textview_myAddressActivity_name);
		TextView phoneTextView = (TextView) this.findViewById(R.id.textview_myAddressActivity_phone);
		ImageView editImageView = (ImageView)this.findViewById(R.id.imageview_myAddressActivity_edit);
		// The shared address layout carries an edit icon and a default tag; both are hidden
		// because this screen shows the receiver, address and phone stored on the order.
		editImageView.setVisibility(View.GONE);
		if (orderInfoItem != null) {
			nameTextView.setText(orderInfoItem.getReceiver());
			defaultTextView.setVisibility(View.GONE);
			addressTextView.setText(orderInfoItem.getAddress());
			phoneTextView.setText(orderInfoItem.getTel());
		}
	}

	/**
	 * Sends a GET with orderId to URL_Mine_orderDetail. The single Order in the reply is wrapped
	 * in a one-element list because PageView.getOrderInfoItemsByOrderList converts lists, and
	 * element 0 becomes the new orderInfoItem. The callback carries an isCache flag, so both a
	 * cached and a fresh reply can redraw the screen.
	 */
	private void refreshOrderTask() {
		CommonStringTask commonStringTask = new CommonStringTask(
				"get", null);
		commonStringTask.addParamter("orderId",orderInfoItem.getOrderId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				try {
					OrderResult orderResult = JsonUtils.objectFromJson(result.toString(), OrderResult.class);
					if (ResultCode.isSuccess(orderResult)) {
						ArrayList<Order> orderArrayList = new ArrayList<Order>();
						orderArrayList.add(orderResult.getData());
						orderInfoItem = PageView.getOrderInfoItemsByOrderList(orderArrayList).get(0);
						viewInit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Mine_orderDetail);
	}

	private void addContentItem(final OrderInfo2 orderInfo) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.layout_order_item_child, null);

		ImageView logoImageView = (ImageView) convertView
				.findViewById(R.id.imageView_orderItem_logo);
		TextView middleTextView = (TextView) convertView
				.findViewById(R.id.textView_orderItem_midele);
		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.textView_orderItem_name);
		TextView priceTextView = (TextView) convertView
				.findViewById(R.id.textView_orderItem_price);
		TextView timeTextView = (TextView) convertView
				.findViewById(R.id.textView_orderItem_time);
		TextView dianPingTextView = (TextView) convertView
				.findViewById(R.id.textView_orderItem_dianPing);

		// The review button appears only when the order's status equals OrderStatus.QuRenJiaoYi
		// and this item's pjStatus is "0"; otherwise the row keeps the layout's own visibility.
		if (Usual.f_getInteger(orderInfoItem.getStatus()) == OrderStatus.QuRenJiaoYi
				.getValue()&& orderInfo.getPjStatus().equals("0")) {
			dianPingTextView.setVisibility(View.VISIBLE);
			dianPingTextView.setOnClickListener(new PingJiaClick(orderInfo));
		} 
		
		StaticMethood.setImageViewFile(orderInfo.getItemPic(), logoImageView);
		nameTextView.setText(orderInfo.getItemName());
		middleTextView.setText(getString(R.string.text_order_buyNum)
				+ orderInfo.getItemNum());
		priceTextView.setText(getString(R.string.text_rmb)
				+ orderInfo.getItemPrice());
		// Every row shows the order's time, not a time of its own.
		timeTextView.setText(orderInfoItem.getOrderTime());
		// The item id is parsed to an int, and tapping the row opens GoodsDetailActivity with it
		// under "serviceId".
		convertView.setOnClickListener(new DetailClick(Usual.f_getInteger(orderInfo.getItem())));

		childLinearLayout.addView(convertView);
	}
	
	/**
	 * Opens GoodsEvaluateActivity with the whole order and this child's detail id under "Item". It
	 * is started for a result with request code 0 so that onActivityResult can reload the order
	 * afterwards.
	 */
	class PingJiaClick implements View.OnClickListener {
		OrderInfo2 orderInfo;
		PingJiaClick(OrderInfo2 orderInfo){
			this.orderInfo=orderInfo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(OrderDeatilActivity.this,GoodsEvaluateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("OrderInfoItem", orderInfoItem);
			bundle.putInt("Item",orderInfo.getDetailId());//子项ID
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//刷接口
		if(resultCode==RESULT_OK){
			refreshOrderTask();
		}
		
	}
	
	
	/**
	 * Sends orderId and oprType, plus memberId when a user is logged in. ToastResult shows the
	 * reply whether it succeeded or not; only on success does the screen close or reload.
	 */
	private void orderStatusOprTask(final int orderId,final int oprType){
		CommonStringTask commonStringTask = new CommonStringTask(
				"get", null);
		commonStringTask.addParamter("orderId",orderId);
		commonStringTask.addParamter("oprType",oprType);
		if(AppConfig.user!=null){
			commonStringTask.addParamter("memberId",AppConfig.user.getMemberId());
		}
		
		
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				StrResult strResult = JsonUtils.objectFromJson(result
						.toString(), StrResult.class);
				StaticMethood.ToastResult(OrderDeatilActivity.this, strResult, null, null);
				if (ResultCode.isSuccess(strResult)) {
					// Type 4 comes from the delete button, so after a successful delete the
					// activity closes instead of reloading.
					if(oprType==4){
						OrderDeatilActivity.this.finish();
					}else{
						refreshOrderTask();
					}
				}
				
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,AppConfig.URL_Mine_order_orderStatusOpr);
	}
	/**
	 * 底部控制  根据订单状态  切换底部按钮显示
	 * */
	private void setButtonVisible(OrderInfoItem orderInfo){
		

			// One PayClick serves all four buttons and tells them apart by view id. Everything is
			// hidden first so that a redraw after a status change leaves no button from the old
			// status visible.
			PayClick payClick = new PayClick(orderInfo);
			this.shouHuoTextView.setVisibility(View.GONE);// 确认收货
			this.deleteTextView.setVisibility(View.GONE);// 删除
			this.settlementrTextView.setVisibility(View.GONE);// 结算
			this.quXiaoTextView.setVisibility(View.GONE);// 交易关闭or取消订单
			this.shouHuoTextView.setOnClickListener(payClick);
			this.deleteTextView.setOnClickListener(payClick);
			this.settlementrTextView.setOnClickListener(payClick);
			this.quXiaoTextView.setOnClickListener(payClick);

			 // For example, status "30" parses to 30 and shows only confirm receipt; 10 shows
			 // settle and cancel; 20 and 40 show nothing; 50 and any unlisted value show delete.
			 int status =Usual.f_getInteger(orderInfo.getStatus());
			 switch (status) {
			 case 10:
				 this.settlementrTextView.setVisibility(View.VISIBLE);// 结算
				 this.quXiaoTextView.setVisibility(View.VISIBLE);
			 this.settlementrTextView.setOnClickListener(new
			 PayClick(orderInfo));
			 break;
			 case 20:
			 break;
			 case 30:
				 this.shouHuoTextView.setVisibility(View.VISIBLE);
			 break;
			 case 40:
			 break;
			 case 50:
				 this.deleteTextView.setVisibility(View.VISIBLE);
			 break;
			 default:
				 this.deleteTextView.setVisibility(View.VISIBLE);
				 break;
			 }

	}

	/**
	 * 底部按钮点击事件 根据按钮ID 执行对应操作
	 */
	class PayClick implements View.OnClickListener {

		/**
		 * Holds the order as it was when setButtonVisible ran; each redraw installs a new
		 * PayClick, so clicks use the latest order.
		 */
		OrderInfoItem orderInfoItem;

		PayClick(OrderInfoItem orderInfoItem) {
			this.orderInfoItem = orderInfoItem;
		}

		@Override
		public void onClick(View v) {
			// Settle opens a PayDialog that reports back to this activity; cancel sends oprType 1,
			// confirm receipt sends 3 and delete sends 4.
			switch (v.getId()) {
			case R.id.textView_orderItem_settlementr:
				PayDialog payDialog = new PayDialog(OrderDeatilActivity.this,
						PayDialog.getOrderDesc(orderInfoItem));
				payDialog.setPayDialogResultInterface(OrderDeatilActivity.this);
				payDialog.show();
				break;
			case R.id.textView_orderItem_cancel:
				orderStatusOprTask(orderInfoItem.getOrderId(),1);
				break;
			case R.id.textView_orderItem_shouHuo:
				orderStatusOprTask(orderInfoItem.getOrderId(),3);
				break;
			case R.id.textView_orderItem_delete:
				orderStatusOprTask(orderInfoItem.getOrderId(),4);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 查看详情
	 * 
	 */
	class DetailClick implements View.OnClickListener {

		int serviceId;

		DetailClick(int serviceId) {
			this.serviceId = serviceId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(OrderDeatilActivity.this,
					GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serviceId", serviceId);
			intent.putExtras(bundle);
			OrderDeatilActivity.this.startActivity(intent);
		}
	}

	@Override
	public void payResult(Result payResult) {
		// runOnUiThread makes the toast run on the UI thread whichever thread calls this, and the
		// order is reloaded either way so the shown status follows the server.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastShow("支付失败");
			}
		});
		refreshOrderTask();
	}

	@Override
	public void payResultSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastShow("支付成功");
			}
		});
		refreshOrderTask();
	}
}
