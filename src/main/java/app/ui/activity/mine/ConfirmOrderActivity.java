/*
 * Builds an order-confirmation screen from the order JSON passed in the "post" extra. It posts
 * that JSON to the confirm-order query, draws one block per returned ComfirmOrder with its child
 * items, and loads the address list to choose an address. The quantity buttons and PeiSongDialog
 * change the ComfirmOrder objects held in list in place, then re-run comfirmOrderCount, so that
 * shared list is where every total comes from. The settle button creates the order with the chosen
 * address, keeps the reply in resultList, deletes cart items when detailId is set, and opens
 * PayDialog; PayDialog then reports the outcome back through payResult or payResultSuccess.
 */
package app.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.mine.Address;
import app.bean.mine.AddressListResult;
import app.bean.mine.OrderResultList;
import app.bean.order.ComfirmOrder;
import app.bean.order.ComfirmOrderItem;
import app.bean.order.ComfirmOrderResultList;
import app.ui.TitleBarActivity;
import app.ui.activity.mine.order.ConfirmViewBean;
import app.ui.widget.dialog.PayBean;
import app.ui.widget.dialog.PayDialog;
import app.ui.widget.dialog.PeiSongDialog;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

/**
 * 订单确认
 * 
 */
public class ConfirmOrderActivity extends TitleBarActivity implements PayDialog.PayDialogResultInterface {

	LinearLayout contentLayout;
	LinearLayout addressContentLayout;
	/**
	 * 总共订单
	 */
	TextView orderNumTextView;
	/**
	 * 总共费用
	 */
	TextView priceSumTextView;
	Button settlementrButton;

	/**
	 * Order JSON from the "post" extra. When it is null or empty, initView sends no request and
	 * the screen stays empty.
	 */
	String postString;
	/**
	 * Stamped onto every ComfirmOrder through setImeDate. When the extra is missing, setupViews
	 * fills it with the current time.
	 */
	String serviceTime;
	/**
	 * null表示没有购物车的请求
	 */
	String detailId;

	/**
	 * Null until order creation replies. Once it holds a success result, settlementr skips
	 * creation and goes straight to payment.
	 */
	OrderResultList resultList;

	/**
	 * Filled either by the address-list load or by the MyAddressActivity result. It must be
	 * non-null before settlementr will create an order.
	 */
	Address address;

	public static final int requestCode_Address = 1;

	int peiSongType = 1;
	/**
	 * Set in addConfirmOrder and read by comfirmOrderCount and settlementr. The quantity and
	 * PeiSong listeners only exist after it is set, so their recounts always have it.
	 */
	ArrayList<ComfirmOrder> list;

	@Override
	public int getContentView() {
		return R.layout.activity_confirm_order;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_confirmOrder);
		showBackwardView(0, true);
		showRightTextView(getString(R.string.text_address), true);
		// The extras are read before initView runs, because initView depends on postString.
		postString = getBundle("post", String.class);
		serviceTime = getBundle("serviceTime", String.class);
		detailId = getBundle("detailId", String.class);
		if (Usual.f_isNullOrEmpty(serviceTime)) {
			serviceTime = CommonTools.currentTimeMillisToFormat(2,
					System.currentTimeMillis());
		}

		contentLayout = (LinearLayout) findViewById(R.id.linearLayout_confirmOrderActivity_orderContent);
		addressContentLayout = (LinearLayout) findViewById(R.id.linearLayout_confirmOrderActivity_addressContent);
		orderNumTextView = (TextView) findViewById(R.id.textView_confirmOrderActivity_orderNum);
		priceSumTextView = (TextView) findViewById(R.id.textView_confirmOrderActivity_priceSum);
		settlementrButton = (Button) findViewById(R.id.button_confirmOrderActivity_settlementr);
		// The click is handled by this activity's onClick, which dispatches by view id.
		settlementrButton.setOnClickListener(this);
		initView();
	}

	private void initView() {
		if (!Usual.f_isNullOrEmpty(postString)) {
			// The two requests run independently: one fills contentLayout and list, the other
			// fills addressContentLayout and address, so the order they finish in does not matter.
			queryComfirmOrder();
			getAddressList("user_queryAddress");
		}
	}

	@Override
	protected void onRight(View rightView) {
		super.onRight(rightView);
		Intent intent = new Intent(this, MyAddressActivity.class);
		startActivityForResult(intent, requestCode_Address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the address picker replaces the address; a cancelled pick keeps
		// the current one.
		if (requestCode_Address == requestCode && resultCode == Activity.RESULT_OK) {
			address = (Address) data.getExtras().getSerializable("Address");
			addAddressContent(address);
		}
	}

	/**
	 * 获得地址
	 */

	private void getAddressList(String cacheType) {
		LogUntil.e("getAddressList", "得到地址");
		CommonStringTask commonStringTask = new CommonStringTask("get", cacheType);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				AddressListResult resultList = JsonUtils.objectFromJson(result.toString(),
						AddressListResult.class);
				if (resultList == null || resultList.getData() == null
						|| resultList.getData().getDataList() == null || resultList.getData().getDataList().size() == 0) {
					return;
				}
				// The first entry is the fallback, and the first entry whose isDefault equals "1"
				// replaces it. Example: with three entries where only the third is "1", the third
				// is shown; with none marked, the first is shown.
				address = resultList.getData().getDataList().get(0);
				for (int i = 0; i < resultList.getData().getDataList().size(); i++) {
					Address tempAddress = resultList.getData().getDataList().get(i);
					if (tempAddress.getIsDefault().equals("1")) {
						address = tempAddress;
						break;
					}
				}
				addAddressContent(address);
			}
		});
		// memberId is sent only when a user is logged in; without it the request goes out with
		// just the paging values.
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.addParamter("start", 1);
		commonStringTask.addParamter("offset", 10);
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Mine_queryAddress });

	}

	/**
	 * 添加地址
	 * 
	 */
	private void addAddressContent(Address address) {
		// Clearing first keeps exactly one address card on screen. When address is null, the card
		// is still added with its text left unset.
		if (addressContentLayout.getChildCount() > 0) {
			addressContentLayout.removeAllViews();
		}
		View convertView = LayoutInflater.from(this).inflate(R.layout.v_myaddress_list_item, null);

		TextView addressTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_address);
		TextView defaultTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_default);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_name);
		TextView phoneTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_phone);
		ImageView editImageView = (ImageView) convertView.findViewById(R.id.imageview_myAddressActivity_edit);
		editImageView.setVisibility(View.GONE);
		if (address != null) {
			nameTextView.setText(address.getReceiver());
			defaultTextView.setVisibility(View.GONE);
			addressTextView.setText(address.getAllAddress());
			phoneTextView.setText(address.getTel());
		}
		addressContentLayout.addView(convertView);
	}

	/**
	 * 订单判断
	 */
	private void queryComfirmOrder() {
		CommonStringTask commonStringTask = new CommonStringTask("post");
		commonStringTask.setProgressInterface(this);
		commonStringTask.addParamter("orderJson", postString);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				ComfirmOrderResultList comfirmOrderResultList = JsonUtils.objectFromJson(result.toString(),
						ComfirmOrderResultList.class);
				// Success needs both a success code and at least one order; an empty list gets the
				// same "参数错误" toast as a failure.
				if (ResultCode.isSuccess(comfirmOrderResultList) && comfirmOrderResultList.getData().getDataList().size() > 0) {
					addConfirmOrder(comfirmOrderResultList.getData().getDataList());
				} else {
					ToastShowFinish("参数错误");
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, new String[] { AppConfig.URL_Mine_order_queryComfirmOrder });

	}

	/**
	 * 添加订单
	 */
	private void addConfirmOrder(ArrayList<ComfirmOrder> list) {
		this.list = list;
		ComfirmOrder comfirmOrder;
		for (int i = 0; i < list.size(); i++) {
			comfirmOrder = list.get(i);
			// Every order gets the same serviceTime, whether it came from the extra or the
			// fallback.
			comfirmOrder.setImeDate(serviceTime);
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_confirm_order_item, null);
			ImageView busImageView = (ImageView) view
					.findViewById(R.id.imageView_orderItem_sellerLogo);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.textView_orderItem_sellerName);
			TextView priceSumTextView = (TextView) view
					.findViewById(R.id.TextView_orderItem_priceSum);
			LinearLayout itemLinearLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_orderItem_content);
			StaticMethood.setImageViewFile(comfirmOrder.getSellerPic(), busImageView);
			nameTextView.setText(comfirmOrder.getSellerName());
			priceSumTextView.setText(getString(R.string.text_rmb)
					+ String.valueOf(comfirmOrder.getAmout()));
			addOrderItem(comfirmOrder, itemLinearLayout, priceSumTextView);
			// The PeiSong text view is found by its "peiSong" tag, not by an id. Its listener
			// shares priceSumTextView with the quantity buttons, so both update the same order
			// label.
			TextView peiSongTextView = (TextView) view.findViewWithTag("peiSong");
			peiSongTextView.setOnClickListener(new PeiSongClick(priceSumTextView, peiSongTextView, comfirmOrder));
			view.setTag(comfirmOrder);
			contentLayout.addView(view);
		}
		// Totals are computed once, after every block has been added.
		comfirmOrderCount();
	}

	/**
	 * 添加订单项
	 */
	private void addOrderItem(ComfirmOrder comfirmOrder,
			LinearLayout itemLinearLayout, TextView orderPirceTextView) {
		ArrayList<ComfirmOrderItem> items = comfirmOrder.getChild();
		ComfirmOrderItem comfirmOrderItem;
		for (int i = 0; i < items.size(); i++) {
			comfirmOrderItem = items.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_order_item_child_selectnum, null);
			ImageView logoImageView = (ImageView) view
					.findViewById(R.id.imageView_orderItem_logo);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.textView_orderItem_name);
			TextView priceTextView = (TextView) view
					.findViewById(R.id.textView_orderItem_price);
			StaticMethood.setImageViewFile(comfirmOrderItem.getServicePic(), logoImageView);
			nameTextView.setText(comfirmOrderItem.getTitle());
			priceTextView.setText(getString(R.string.text_rmb)
					+ String.valueOf(comfirmOrderItem.getItemPrice()));

			ImageButton addButton = (ImageButton) view
					.findViewById(R.id.imageButton_buyCarDialog_add);
			ImageButton minButton = (ImageButton) view
					.findViewById(R.id.imageButton_buyCarDialog_min);
			TextView numTextView = (TextView) view
					.findViewById(R.id.textView_buyCarDialog_buyNum);
			numTextView.setText(String.valueOf(comfirmOrderItem.getNum()));

			// One listener serves both buttons of an item. onClick tells add from minus by view
			// id.
			BuyNumClick buyNumClick = new BuyNumClick(addButton, minButton,
					numTextView, orderPirceTextView, comfirmOrder, comfirmOrderItem);
			addButton.setOnClickListener(buyNumClick);
			minButton.setOnClickListener(buyNumClick);

			itemLinearLayout.setTag(comfirmOrderItem);
			itemLinearLayout.addView(view);
		}
	}

	class BuyNumClick implements View.OnClickListener {
		ImageButton addButton;
		ImageButton minButton;
		TextView numTextView;
		TextView orderPirceTextView;
		ComfirmOrder comfirmOrder;
		ComfirmOrderItem comfirmOrderItem;

		BuyNumClick(ImageButton addButton, ImageButton minButton,
				TextView numTextView, TextView orderPirceTextView,
				ComfirmOrder comfirmOrder, ComfirmOrderItem comfirmOrderItem) {
			this.addButton = addButton;
			this.minButton = minButton;
			this.numTextView = numTextView;
			this.comfirmOrderItem = comfirmOrderItem;
			this.orderPirceTextView = orderPirceTextView;
			this.comfirmOrder = comfirmOrder;
		}

		@Override
		public void onClick(View v) {
			int num = comfirmOrderItem.getNum();
			// Minus never goes below 1. At num 1 the quantity stays 1, but the amounts below are
			// still recomputed.
			if (v.getId() == R.id.imageButton_buyCarDialog_min) {
				if (num > 1) {
					comfirmOrderItem.setNum(--num);
				}
			} else if (v.getId() == R.id.imageButton_buyCarDialog_add) {
				comfirmOrderItem.setNum(++num);
			}
			// Example: itemPrice 12.5 with num 2 and add tapped gives num 3 and an item amount of
			// 37.5.
			comfirmOrderItem.setAmout(num * comfirmOrderItem.getItemPrice());
			numTextView.setText(String.valueOf(num));

			// The order sum is rebuilt from every child's amount rather than adjusted by a
			// difference. Continuing the example, with another child of 10 and an express amount
			// of 5, the order amount becomes 37.5 + 10 + 5 = 52.5.
			float sumPrice = 0f;
			ComfirmOrderItem child;
			for (int i = 0; i < comfirmOrder.getChild().size(); i++) {
				child = comfirmOrder.getChild().get(i);
				sumPrice += child.getAmout();
			}
			// The stored amount includes getExpressAmout, while the label shows
			// getAmoutByExpressType, which also depends on the current express type.
			comfirmOrder.setAmout(sumPrice + comfirmOrder.getExpressAmout());
			orderPirceTextView.setText(getString(R.string.text_rmb)
					+ comfirmOrder.getAmoutByExpressType());

			// The grand total is refreshed after every tap, so the bottom bar follows the
			// per-order labels.
			comfirmOrderCount();
		}

	}

	/**
	 * 合并订单总计
	 */
	private void comfirmOrderCount() {
		float price = 0f;
		int buyNum = 0;
		ComfirmOrder comfirmOrder;
		ArrayList<ComfirmOrderItem> list;
		ComfirmOrderItem comfirmOrderItem;
		// Adds up the item quantities across all orders, and adds each order's
		// getAmoutByExpressType into the price. Example: orders with quantities 3+1 and 2, priced
		// 52.5 and 20, show 6 items and 72.5.
		for (int i = 0; i < this.list.size(); i++) {
			comfirmOrder = this.list.get(i);
			list = comfirmOrder.getChild();
			for (int j = 0; j < list.size(); j++) {
				comfirmOrderItem = list.get(j);
				buyNum += comfirmOrderItem.getNum();
			}
			price += comfirmOrder.getAmoutByExpressType();
		}
		priceSumTextView.setText(getString(R.string.text_rmb) + price);
		orderNumTextView.setText(String.valueOf(buyNum));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_confirmOrderActivity_settlementr:
			settlementr();
			break;
		}
	}

	/**
	 * 结算
	 */
	private void settlementr() {
		// A success result means the order already exists, so a second tap reopens payment instead
		// of creating the order again.
		if (ResultCode.isSuccess(resultList)) {
			payOrder();
		} else {
			// No order is sent until an address is known, either from the list load or from the
			// picker.
			if (address == null) {
				ToastShow("请选择收获地址");
			} else {
				// The order JSON is rebuilt from list, so the edited quantities and express types
				// are sent rather than the original postString.
				String post = ConfirmViewBean.getOrderJson(list);
				CommonStringTask commonStringTask = new CommonStringTask("post");
				if (AppConfig.user != null) {
					commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
				}
				commonStringTask.addParamter("orderJson", post);
				commonStringTask.addParamter("addressId", address.getAddressId());
				commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

					@Override
					public void onPostExecute(Object result, boolean isCache) {
						// Any failure here, including a null parse result reaching getMessage, is
						// caught and shows the "订单提交失败，请重试" toast.
						try {
							resultList = JsonUtils.objectFromJson(result.toString(),
									OrderResultList.class);
							if (!ResultCode.isSuccess(resultList)) {
								ToastShow(resultList.getMessage());
							} else {
								ToastShow("订单已预定");
								// The cart deletion is sent before payment opens. Its result is
								// ignored, so a failed deletion never blocks payment.
								delOrderCarItem();
								payOrder();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastShow("订单提交失败，请重试");
						}
					}
				});
				commonStringTask.executeOnExecutor(
						AppConfig.LIMITED_TASK_EXECUTOR,
						new String[] { AppConfig.URL_Mine_order_create });
			}
		}
	}

	/**
	 * 支付接口
	 */
	private void payOrder() {
		// The payment description is built from the orders the server returned. The address fields
		// are added only when an address is set.
		PayBean payBean = PayDialog.getOrderDesc(resultList.getData().getDataList());
		if (address != null) {
			payBean.setAddress(address.getAddress());
			payBean.setReceiver(address.getReceiver());
			payBean.setTel(address.getTel());
		}
		// The dialog opens only when the price parses above zero; otherwise nothing is shown.
		if (Usual.f_getFloat(payBean.getPrice()) > 0f) {
			PayDialog payDialog = new PayDialog(
					ConfirmOrderActivity.this, payBean);
			payDialog.setPayDialogResultInterface(this);
			payDialog.show();
		}
	}

	/**
	 * 删除购物车
	 */
	private void delOrderCarItem() {
		// detailId is null when no cart request applies, and then no deletion is sent.
		if (!Usual.f_isNullOrEmpty(detailId)) {
			CommonStringTask commonStringTask = new CommonStringTask("get", null);
			commonStringTask.addParamter("detailIds", detailId);
			if (AppConfig.user != null) {
				commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
			}
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

				@Override
				public void onPostExecute(Object result, boolean isCache) {
					// don't care
				}
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_Mine_delCartItem });
		}
	}

	@Override
	public void payResult(Result respData) {
		// The toast is posted to the UI thread, so it is shown from there whatever thread
		// PayDialog calls back on.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastShow("支付失败");
			}
		});
	}

	@Override
	public void payResultSuccess() {
		// Success is likewise posted to the UI thread, where ToastShowFinish handles it.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastShowFinish("支付成功");
			}
		});
	}

	class PeiSongClick implements View.OnClickListener {
		TextView priceSumTextView;
		ComfirmOrder comfirmOrder;
		TextView peiSongTextView;

		PeiSongClick(TextView priceSumTextView, TextView peiSongTextView,
				ComfirmOrder comfirmOrder) {
			this.priceSumTextView = priceSumTextView;
			this.comfirmOrder = comfirmOrder;
			this.peiSongTextView = peiSongTextView;
		}

		@Override
		public void onClick(View v) {
			// The dialog is seeded with this order's current express amount and type.
			PeiSongDialog peiSongDialog = new PeiSongDialog(
					ConfirmOrderActivity.this, comfirmOrder.getExpressAmout(),
					comfirmOrder.getExpressType());
			peiSongDialog
					.setPeiSongResultInterface(new PeiSongDialog.PeiSongResultInterface() {

						@Override
						public void PeiSongResult(int peiSongType, String text,
								float money) {
							// Storing the type on the order changes both getAmoutByExpressType and
							// the JSON that settlementr later sends.
							comfirmOrder.setExpressType(peiSongType);
							peiSongTextView.setText(text
									+ getString(R.string.text_rmb) + money);
							priceSumTextView
									.setText(getString(R.string.text_rmb)
											+ comfirmOrder
													.getAmoutByExpressType());
							// Recounting keeps the bottom total in step with this order's new
							// label.
							comfirmOrderCount();
						}
					});
			peiSongDialog.show();
		}
	}

}
