/*
 * Draws order rows in one of two modes chosen by setOrderCar: plain orders, with a status label
 * and action buttons that depend on the status, or a cart, with group and item check boxes. The
 * seller header appears only on items flagged isStartItem, and the bottom button bar only on items
 * flagged isEndItem. Button taps go through PayClick to the OrderOperation callbacks. Check
 * changes go through ItemClick, which updates the check flags of the item's group, recomputes the
 * totals for orderChange and redraws the list. The mode is read on every bind.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.enumBean.OrderStatus;
import app.ui.activity.mine.order.OrderInfoItem;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/***
 * 订单列表
 * 
 */
public class OrderListAdapter extends BaseCustomAdapter<OrderInfoItem> {

	/**
	 * Currency prefix and quantity label with a trailing colon, both read once in the constructor.
	 */
	String monUtil = "";
	String buyNumString = "";

	/**
	 * Cart-mode flag; false by default, so rows draw as plain orders until setOrderCar(true) is
	 * called.
	 */
	boolean isOrderCar = false;
	/**
	 * Set by the constructor; initView reads each row's status from its own item into a local of
	 * the same name.
	 */
	int status;
	/**
	 * May be null, and every call to it in this class is guarded by a null check.
	 */
	OrderOperation orderOperation;

	public OrderListAdapter(List<OrderInfoItem> entitys, Context context, int status, OrderOperation operation) {
		super(entitys, context);
		this.status = status;
		monUtil = context.getString(R.string.text_rmb);
		buyNumString = context.getString(R.string.text_order_buyNum) + ":";
		orderOperation = operation;
	}

	/**
	 * 操作类
	 * 
	 */
	public interface OrderOperation {
		/**
		 * Reached from the settlement button, which is shown only for DaiZhiFu orders.
		 */
		public void payButton(OrderInfoItem orderInfoItem);

		/**
		 * Reached from the cancel button, which is shown beside the pay button for DaiZhiFu
		 * orders.
		 */
		public void cancelButton(OrderInfoItem orderInfoItem);

		/**
		 * Reached from the review button, which is shown for QuRenJiaoYi orders whose review
		 * status is "0".
		 */
		public void evaluateButton(OrderInfoItem orderInfoItem);

		/**
		 * Reached from the receive button, which is shown for YiFaHuo orders.
		 */
		public void confirmButton(OrderInfoItem orderInfoItem);

		public void delButton(OrderInfoItem orderInfoItem);

		/**
		 * Gets the total quantity and total price of all checked items after each cart check
		 * change.
		 */
		public void orderChange(int totalNum, float totalprice);
	}

	@Override
	public int getContentView() {
		return R.layout.v_order_item;
	}

	@Override
	public View initView(View convertView, int position) {

		// A Holder cached in the row tag spares a recycled row the eighteen view lookups.
		Holder holder = (Holder) convertView.getTag();
		if (null == holder) {
			holder = new Holder();
			holder.startLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_orderItem_top);
			holder.endLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_orderItem_bottom);
			holder.dianPingTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_dianPing);
			holder.deleteTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_delete);
			holder.cancelTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_cancel);
			holder.orderPriceTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_orderPrice);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_orderItem_logo);
			holder.sellerLogoImageView = (ImageView) convertView.findViewById(R.id.imageView_orderItem_sellerLogo);
			holder.middleTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_midele);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_name);
			holder.sellerTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_sellerName);

			holder.priceTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_price);
			holder.settlementrTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_settlementr);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_status);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_time);
			holder.shouHuoTextView = (TextView) convertView.findViewById(R.id.textView_orderItem_shouHuo);
			holder.fatherBox = (CheckBox) convertView.findViewById(R.id.CheckBox_orderItem_father);
			holder.itemBox = (CheckBox) convertView.findViewById(R.id.CheckBox_orderItem_item);
			convertView.setTag(holder);
		}
		final OrderInfoItem orderInfoItem = getItem(position);
		holder.nameTextView.setText(orderInfoItem.getItemName());

		StaticMethood.setImageViewFile(orderInfoItem.getItemPic(), holder.logoImageView);

		holder.middleTextView.setText(buyNumString + orderInfoItem.getItemNum());
		holder.timeTextView.setText(orderInfoItem.getOrderTime());
		// Status and price come as raw values parsed by Usual helpers. The price line is blank
		// unless the parsed price is above zero, so a price of 0 hides it.
		int status = Usual.f_getInteger(orderInfoItem.getStatus());
		float price = Usual.f_getFloat(orderInfoItem.getItemPrice());
		if (price > 0) {
			holder.priceTextView.setText(monUtil + orderInfoItem.getItemPrice());
		} else {
			holder.priceTextView.setText("");
		}
		float amout = Usual.f_getFloat(orderInfoItem.getAmout());
		// For DaoDianFu the amount due is shown first, then the paid part when it is above zero,
		// e.g. due 80 and paid 20 give 待付P80 已付P20 with prefix P; paid 0 gives only 待付P80.
		if (status == OrderStatus.DaoDianFu.getValue()) {
			String yifuString = " 已付" + monUtil + orderInfoItem.getAmout();
			String daifuString = "待付" + monUtil + orderInfoItem.getOffLineAmout();
			if (amout > 0) {

				holder.orderPriceTextView.setText(daifuString + yifuString);
			} else {
				holder.orderPriceTextView.setText(daifuString);
			}
		} else {
			// This depends on the numeric order of the OrderStatus values: a status above
			// DaoDianFu counts as paid, and a lower one shows the bare amount.
			if (status > OrderStatus.DaoDianFu.getValue()) {
				holder.orderPriceTextView.setText("已付" + monUtil + orderInfoItem.getAmout());
			} else {
				holder.orderPriceTextView.setText(monUtil + orderInfoItem.getAmout());
			}
		}

		// The header must be hidden explicitly when the item is not a start item, or a recycled
		// row would keep another item's seller block.
		if (orderInfoItem.isStartItem()) {
			holder.startLayout.setVisibility(View.VISIBLE);
			holder.sellerTextView.setText(orderInfoItem.getSellerName());
			StaticMethood.setImageViewFile(orderInfoItem.getSellerPic(), holder.sellerLogoImageView);
		} else {
			holder.startLayout.setVisibility(View.GONE);
		}

		// In plain mode both check boxes are hidden and the status label shows the text mapped
		// from the item's status.
		if (!isOrderCar) {
			// 普通订单
			holder.statusTextView.setText(OrderStatus.getStatucKey(Usual.f_getInteger(orderInfoItem.getStatus())));
			holder.fatherBox.setVisibility(View.GONE);
			holder.itemBox.setVisibility(View.GONE);
			holder.statusTextView.setVisibility(View.VISIBLE);
			setDianPing(holder, orderInfoItem);
			if (orderInfoItem.isEndItem()) {
				// The buttons are set up only on the last row, the one whose bottom bar is
				// visible; other rows hide the bar.
				setButtonVisible(holder, orderInfoItem);
				holder.endLayout.setVisibility(View.VISIBLE);
			} else {
				holder.endLayout.setVisibility(View.GONE);
			}
		} else {
			// 购物车类型的
			// 先去掉复用行上一项的监听，否则 setChecked 会改动上一项
			holder.fatherBox.setOnCheckedChangeListener(null);
			holder.itemBox.setOnCheckedChangeListener(null);
			// Box states come from the item's flags, not from the recycled view, so each row shows
			// its own data.
			holder.fatherBox.setChecked(orderInfoItem.isFatherCheck());
			holder.itemBox.setChecked(orderInfoItem.isItemCheck());
			holder.statusTextView.setVisibility(View.GONE);
			holder.fatherBox.setVisibility(View.VISIBLE);
			holder.itemBox.setVisibility(View.VISIBLE);
			holder.endLayout.setVisibility(View.GONE);
			// The listeners are attached only after setChecked, so restoring the state never fires
			// ItemClick.
			holder.fatherBox.setOnCheckedChangeListener(new ItemClick(orderInfoItem, true));
			holder.itemBox.setOnCheckedChangeListener(new ItemClick(orderInfoItem, false));

		}

		return convertView;
	}

	/***
	 * 选中
	 * 
	 * @param infoItem
	 * @param isCheck
	 */
	private void setItemCheck(OrderInfoItem infoItem, boolean isCheck) {
		// Sets the item flag of every row in the same group. Rows count as one group only when
		// getOrderCar returns the same object, since == compares references.
		for (int i = 0; i < getCount(); i++) {
			OrderInfoItem orderInfoItem = getItem(i);
			if (infoItem.getOrderCar() == orderInfoItem.getOrderCar()) {
				orderInfoItem.setItemCheck(isCheck);
			}
		}

	}

	/***
	 * 获得同类选中的数量
	 * 
	 * @param infoItem
	 * @return 同类中已选中的数量
	 */
	private int getItemCheckNum(OrderInfoItem infoItem) {
		int num = 0;
		// Counts the checked rows of the group by the same reference test used in setItemCheck.
		for (int i = 0; i < getCount(); i++) {
			OrderInfoItem orderInfoItem = getItem(i);
			if (infoItem.getOrderCar() == orderInfoItem.getOrderCar() && orderInfoItem.isItemCheck()) {
				num++;
			}
		}

		return num;
	}

	/***
	 * 设置结算
	 */
	private void setConfirmOrder() {
		int totalNum = 0;
		float totalPrice = 0;
		// Sums price times quantity over checked rows in all groups, e.g. checked rows 10.5×2 and
		// 3×1 give totalNum 3 and totalPrice 24.0.
		for (int i = 0; i < getCount(); i++) {
			OrderInfoItem orderInfoItem = getItem(i);
			if (orderInfoItem.isItemCheck()) {
				int num = orderInfoItem.getItemNum();
				totalPrice += orderInfoItem.getItemPrice() * num;
				totalNum += num;
			}
		}

		if (orderOperation != null) {
			orderOperation.orderChange(totalNum, totalPrice);
		}
	}

	/***
	 * 评价
	 * 
	 * @param holder
	 * @param orderInfoItem
	 */
	private void setDianPing(Holder holder, OrderInfoItem orderInfoItem) {
		// The review button shows only for QuRenJiaoYi orders whose review status is the string
		// "0"; otherwise it is hidden so a recycled row does not keep it.
		if (Usual.f_getInteger(orderInfoItem.getStatus()) == OrderStatus.QuRenJiaoYi.getValue() && orderInfoItem.getPjStatus().equals("0")) {
			holder.dianPingTextView.setVisibility(View.VISIBLE);
			holder.dianPingTextView.setOnClickListener(new PayClick(orderInfoItem));
		} else {
			holder.dianPingTextView.setVisibility(View.GONE);
		}
	}

	private void setButtonBuyCar(Holder holder, OrderInfoItem orderInfoItem) {

		holder.shouHuoTextView.setVisibility(View.GONE);
		holder.deleteTextView.setVisibility(View.GONE);
		holder.settlementrTextView.setVisibility(View.GONE);
		holder.dianPingTextView.setVisibility(View.GONE);

	}

	private void setButtonVisible(Holder holder, OrderInfoItem orderInfoItem) {

		// All four buttons start hidden because rows are recycled; each status branch below then
		// shows only its own buttons.
		holder.shouHuoTextView.setVisibility(View.GONE);
		holder.deleteTextView.setVisibility(View.GONE);
		holder.settlementrTextView.setVisibility(View.GONE);
		holder.cancelTextView.setVisibility(View.GONE);

		// 常规点击事件
		int status = Usual.f_getInteger(orderInfoItem.getStatus());
		// One PayClick serves all four buttons and tells them apart by the id of the tapped view.
		View.OnClickListener onClickListener = new PayClick(orderInfoItem);

		// 各按钮共用同一点击事件
		holder.shouHuoTextView.setOnClickListener(onClickListener);
		holder.deleteTextView.setOnClickListener(onClickListener);
		holder.cancelTextView.setOnClickListener(onClickListener);
		holder.settlementrTextView.setOnClickListener(onClickListener);

		// DaiZhiFu shows pay and cancel, YiFaHuo shows receive, and DaoDianFu, DaiFahuo and
		// YiShouHuo show none.
		if (status == OrderStatus.DaiZhiFu.getValue()) {
			// 待支付
			holder.settlementrTextView.setVisibility(View.VISIBLE);
			holder.cancelTextView.setVisibility(View.VISIBLE);
		} else if (status == OrderStatus.DaoDianFu.getValue() || status == OrderStatus.DaiFahuo.getValue()) {
			// 到店付、待发货：不显示按钮
		} else if (status == OrderStatus.YiFaHuo.getValue()) {
			// 已发货
			holder.shouHuoTextView.setVisibility(View.VISIBLE);
		} else if (status == OrderStatus.YiShouHuo.getValue()) {
			// 已收货：不显示按钮
		} else {
			// Every remaining status, QuRenJiaoYi included, shows only the delete button.
			if (status == OrderStatus.QuRenJiaoYi.getValue()) {
				holder.deleteTextView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteTextView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Only stores the mode; rows already on screen keep their old look until the list is redrawn,
	 * e.g. by notifyDataSetChanged.
	 */
	public void setOrderCar(boolean isCar) {
		this.isOrderCar = isCar;
	}

	class Holder {
		CheckBox fatherBox;
		CheckBox itemBox;
		ImageView logoImageView;
		ImageView sellerLogoImageView;
		TextView middleTextView;
		TextView nameTextView;
		TextView sellerTextView;
		TextView priceTextView;
		TextView orderPriceTextView;
		TextView statusTextView;
		TextView timeTextView;
		LinearLayout startLayout;
		// 按钮在底部
		LinearLayout endLayout;
		TextView settlementrTextView;
		TextView shouHuoTextView;
		TextView deleteTextView;
		TextView cancelTextView;
		// 评价
		TextView dianPingTextView;
	}

	/***
	 * 点击事件
	 * 
	 */
	class PayClick implements View.OnClickListener {
		/**
		 * The order this listener acts on, fixed when the row is bound.
		 */
		OrderInfoItem orderInfoItem;

		PayClick(OrderInfoItem orderInfoItem) {
			this.orderInfoItem = orderInfoItem;
		}

		@Override
		public void onClick(View view) {

			// Each case matches one button id and calls its callback; a view with any other id
			// does nothing.
			switch (view.getId()) {
			case R.id.textView_orderItem_settlementr:
				// 订单支付
				if (orderOperation != null) {
					orderOperation.payButton(orderInfoItem);
				}
				break;

			case R.id.textView_orderItem_cancel:
				// 订单取消
				if (orderOperation != null) {
					orderOperation.cancelButton(orderInfoItem);
				}
				break;
			case R.id.textView_orderItem_shouHuo:
				// 确认收货
				if (orderOperation != null) {
					orderOperation.confirmButton(orderInfoItem);
				}
				break;
			case R.id.textView_orderItem_delete:
				// 删除
				if (orderOperation != null) {
					orderOperation.delButton(orderInfoItem);
				}
				break;
			case R.id.textView_orderItem_dianPing:
				// 点评
				if (orderOperation != null) {
					orderOperation.evaluateButton(orderInfoItem);
				}
				break;
			}

		}
	}

	/***
	 * 选中状态变化的
	 * 
	 */

	class ItemClick implements CompoundButton.OnCheckedChangeListener {
		/**
		 * The row whose box changed, and whether that box is the group box or the item box.
		 */
		OrderInfoItem orderInfoItem;
		boolean isFather = false;

		public ItemClick(OrderInfoItem orderInfoItem, boolean isFatter) {
			this.orderInfoItem = orderInfoItem;
			this.isFather = isFatter;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

			// The tapped item records its own new state first.
			if (isFather) {
				orderInfoItem.setFatherCheck(isCheck);
			} else {
				orderInfoItem.setItemCheck(isCheck);
			}
			if (isFather) {
				// 设置一组的选中
				setItemCheck(orderInfoItem, isCheck);
			} else {

				// 判断全选是否选中一类的
				int countcheck = getItemCheckNum(orderInfoItem);
				// The group box counts as checked only when the number of checked items equals the
				// group's child count, e.g. 3 of 3 checks it, while 2 of 3 clears it.
				boolean isFahterCheck = false;
				if (countcheck == orderInfoItem.getOrderCar().getChild().size()) {
					isFahterCheck = true;
				}
				// The group flag is copied to every row of the group, because each row draws its
				// own group box from its item.
				for (int i = 0; i < getCount(); i++) {
					OrderInfoItem _orderInfoItem = getItem(i);
					if (_orderInfoItem.getOrderCar() == orderInfoItem.getOrderCar()) {
						_orderInfoItem.setFatherCheck(isFahterCheck);
					}
				}
			}
			// The totals are reported, then the list is redrawn so other rows show the new flags.
			// Rebinding detaches the listeners before setChecked, so the redraw does not call back
			// into this listener.
			setConfirmOrder();
			notifyDataSetChanged();
		}

	}

}
