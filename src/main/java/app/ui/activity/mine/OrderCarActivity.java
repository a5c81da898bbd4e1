/*
 * Shows the cart as a pull-down-only list and acts on the rows the user has checked: the title
 * bar's right text deletes them, and the settlement button sends them to order confirmation. The
 * cart reloads from the first page on every onResume and after each successful delete.
 * getOrderListTask turns each seller-level cart entry into one row per item and marks the first
 * and last row of each seller group. delOrderCarItem and setConfirmOrder both scan the list field
 * that was handed to the adapter for checked rows. The adapter reports the count and price totals
 * back through orderChange.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bean.StrResult;
import app.bean.order.OrderCar;
import app.bean.order.OrderCarItem;
import app.bean.order.OrderCarResultList;
import app.ui.TitleBarActivity;
import app.ui.activity.mine.order.ConfirmViewBean;
import app.ui.activity.mine.order.OrderInfoItem;
import app.ui.adapter.mine.OrderListAdapter;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名称：OrderCarActivity<br> 
 * 类描述：订单-购物车<br>
 */
public class OrderCarActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2, OrderListAdapter.OrderOperation{
	Button settlementrButton;
	TextView orderNumTextView;
	TextView priceSumTextView;
	PullToRefreshViewPageListView refreshViewPageListView;
	/**
	 * This is the list passed to the adapter's constructor; the delete and settlement paths read
	 * each row's check state from it.
	 */
	List<OrderInfoItem> list;
	OrderListAdapter orderListAdapter;
	@Override
	public int getContentView() {
		return R.layout.activity_order_car;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		setTitle(R.string.text_OrderCar);
		showRightTextView(getString(R.string.text_delete), true);
		refreshViewPageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_orderCarActivity_list);
		// Pull-down only, so the cart is reloaded from its first page rather than extended by
		// pulling up.
		refreshViewPageListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list = new ArrayList<OrderInfoItem>();
		// The activity itself is the OrderOperation, so row buttons and total changes are
		// delivered to the methods below.
		orderListAdapter = new OrderListAdapter(list, this,-1,this);
		refreshViewPageListView.setOnRefreshListener(this);
		refreshViewPageListView.setAdapter(orderListAdapter);
		orderListAdapter.setOrderCar(true);
		orderNumTextView=(TextView) findViewById(R.id.textView_orderCarActivity_orderNum);
		priceSumTextView=(TextView) findViewById(R.id.textView_orderCarActivity_priceSum);
		settlementrButton=(Button) findViewById(R.id.button_orderCarActivity_settlementr);
		settlementrButton.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setConfirmOrder();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// This reloads on every return to the foreground, including coming back from
		// ConfirmOrderActivity, so the rows and their check states are rebuilt each time.
		onPullDownToRefresh(refreshViewPageListView);
	}
	
	
	@Override
	protected void onRight(View rightView) {
	
		super.onRight(rightView);
		delOrderCarItem();
		
	}
	
	/**
	 * 删除购物车的订单
	 */
	private void delOrderCarItem(){
		// Checked detail ids are joined with commas and no leading comma; for example, checked ids
		// 12 and 7 give "12,7".
		String detailIdString="";
		for (int i=0;i<list.size();i++) {
			OrderInfoItem orderInfoItem=list.get(i);
			if(!orderInfoItem.isItemCheck())continue;
			int id=orderInfoItem.getDetailId();
			detailIdString+=Usual.f_isNullOrEmpty(detailIdString)?id:","+id;
		}
		
		// With nothing checked, no delete request is sent.
		if(Usual.f_isNullOrEmpty(detailIdString))return;
		
		CommonStringTask commonStringTask =new CommonStringTask("get",null);
		commonStringTask.addParamter("detailIds", detailIdString);
		if(null!=AppConfig.user)
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			
			@Override
			public void onPostExecute(Object s, boolean isCache) {
				StrResult strResult=JsonUtils.objectFromJson(s.toString(), StrResult.class);
				// The list reloads only when the server reports success; otherwise the displayed
				// rows stay unchanged.
				if(ResultCode.isSuccess(strResult)){
					onPullDownToRefresh(refreshViewPageListView);
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[]{AppConfig.URL_Mine_delCartItem});
	}
	
	/**
	 * Fetches one page of cart entries for the member and hands the flattened rows to the adapter,
	 * replacing or appending according to the first-page flag.
	 */
	private void getOrderListTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.setRefreshAdapterViewBase(refreshViewPageListView);
		commonStringTask.addParamter("start", refreshViewPageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", refreshViewPageListView.getRefreshableView().getPageSize());
		if(null!=AppConfig.user)
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			
			@Override
			public void onPostExecute(Object s, boolean isCache) {
				final OrderCarResultList mList = JsonUtils.objectFromJson(s.toString(), OrderCarResultList.class);
				if (null != mList && null != mList.getData()) {
					// The server returns seller-level entries; each one is expanded here into
					// per-item rows for the list.
					List<OrderInfoItem> tempList=getOrderInfoItemsByOrderList(mList.getData().getDataList());
					LogUntil.e("--------", "源数据"+mList.getData().getDataList().size()+"  转后"+tempList.size()+"是否首页:"+refreshViewPageListView.getRefreshableView().isFirstPage());
					orderListAdapter.notifyDataSetChanged(tempList,refreshViewPageListView.getRefreshableView().isFirstPage());
					// The index moves by the number of seller entries, not by displayed rows; for
					// example, 2 sellers with 3 items each give 6 rows but toNextIndex(2).
					refreshViewPageListView.getRefreshableView().toNextIndex(mList.getData().getDataList().size());
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[]{AppConfig.URL_Mine_cartItemList});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshViewPageListView.getRefreshableView().toFirstPage();
		getOrderListTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getOrderListTask();
	}
	/**
	 * 取出用于listview显示详图
	 * @param list
	 * @return
	 */
	private List<OrderInfoItem> getOrderInfoItemsByOrderList(List<OrderCar> list){
		List<OrderInfoItem> infoItems=new ArrayList<OrderInfoItem>();
		OrderInfoItem orderInfoItem=null;
		OrderCar order=null;
		OrderCarItem orderCarItem=null;
		
		for (int i = 0; i < list.size(); i++) {
			order=list.get(i);
			ArrayList<OrderCarItem> orderCarItems = order.getChild();
			for (int j = 0; j < orderCarItems.size(); j++) {
				orderCarItem=orderCarItems.get(j);
				orderInfoItem=new OrderInfoItem();
				orderInfoItem.setOrderCar(order);
				orderInfoItem.setItemNum(orderCarItem.getItemNum());
				orderInfoItem.setItemName(orderCarItem.getItemName());
				orderInfoItem.setSpecName(orderCarItem.getSpecName());
				orderInfoItem.setItem(orderCarItem.getItem());
				orderInfoItem.setItemType(orderCarItem.getItemType());
				orderInfoItem.setSpecId(orderCarItem.getSpecId());
				orderInfoItem.setAmout(orderCarItem.getAmout());
				orderInfoItem.setItemPrice(orderCarItem.getItemPrice());
				orderInfoItem.setDetailId(orderCarItem.getDetailId());
				orderInfoItem.setItemPic(orderCarItem.getItemPic());
				orderInfoItem.setItemPic(orderCarItem.getItemPic());
				orderInfoItem.setCartId(orderCarItem.getCartId());
				
				orderInfoItem.setSellerName(orderCarItem.getSellerName());
				orderInfoItem.setMinTitle(orderCarItem.getMinTitle());
				orderInfoItem.setTitle(orderCarItem.getTitle());
				
				orderInfoItem.setSellerId(orderCarItem.getSellerId());
				orderInfoItem.setMemberId(orderCarItem.getMemberId());
				
				// These order-level seller values are set after the item-level ones, so the parent
				// entry's seller id and name are what each row keeps.
				orderInfoItem.setSellerId(Usual.f_getInteger(order.getSellerId()));
				orderInfoItem.setSellerName(order.getSellerName());
				orderInfoItem.setSellerPic(order.getSellerPic());
				
				// The start and end flags mark where one seller's group of rows begins and ends
				// within the flat list.
				if(j==0){
					orderInfoItem.setStartItem(true);
				}
				if(j==orderCarItems.size()-1){
					orderInfoItem.setEndItem(true);
				}
				infoItems.add(orderInfoItem);
			}
		}
		
		return infoItems;
	}
	@Override
	public void payButton(OrderInfoItem orderInfoItem) {
	}

	@Override
	public void delButton(OrderInfoItem orderInfoItem) {
	}

	@Override
	public void confirmButton(OrderInfoItem orderInfoItem) {
	}

	@Override
	public void evaluateButton(OrderInfoItem orderInfoItem) {
	}

	@Override
	public void cancelButton(OrderInfoItem orderInfoItem) {
	}
	/**
	 * Called by the adapter with the current totals; for example, 3 and 12.5f display as "3" and
	 * "12.5".
	 */
	@Override
	public void orderChange(int orderNum, float priceSum) {
		orderNumTextView.setText(String.valueOf(orderNum));
		priceSumTextView.setText(String.valueOf(priceSum));
	}

	/**
	 * 设置订单确认信息
	 */
	private void setConfirmOrder() {
		ArrayList<ConfirmViewBean> mlist = new ArrayList<ConfirmViewBean>();
		String detailIdString="";
		for (int i = 0; i < list.size(); i++) {
			OrderInfoItem orderInfoItem=list.get(i);
			if (!orderInfoItem.isItemCheck()) continue;
			ConfirmViewBean confirmViewBean = new ConfirmViewBean();
			int id=orderInfoItem.getDetailId();
			detailIdString+=Usual.f_isNullOrEmpty(detailIdString)?id:","+id;
			confirmViewBean.setNum(orderInfoItem.getItemNum());
			confirmViewBean.setSellerId(orderInfoItem.getSellerId());// 商家id
			// The item value is converted with Usual.f_getInteger because the service id field
			// takes an int.
			confirmViewBean.setServiceId(Usual.f_getInteger(orderInfoItem.getItem()));// 服务id
			confirmViewBean.setServiceSpecId(orderInfoItem.getSpecId());// 规格id
			confirmViewBean.setShareCode("");
			mlist.add(confirmViewBean);

		}
		if(Usual.f_isNullOrEmpty(detailIdString))return;
		String postString = ConfirmViewBean.getOrderJson(mlist);
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("post", postString);
		bundle.putString("detailId", detailIdString);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
