/*
 * One tab page of the order list: a pull-to-refresh list that loads the member's orders page by
 * page, flattens each order into one row per item, and turns row buttons into server status
 * changes, payment or evaluation screens. The status and server status string fixed at
 * construction decide which orders are requested and how the adapter renders them. All loading
 * goes through getOrderListTask, whose isRequest flag keeps only one request in flight. Pull-down,
 * a successful status change and a successful payment first reset paging to the first page, while
 * pull-up continues from the current index.
 */
package app.ui.activity.mine.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.bean.Result;
import app.bean.StrResult;
import app.bean.mine.Order;
import app.bean.mine.OrderInfo2;
import app.bean.mine.OrderResultList;
import app.enumBean.OrderStatus;
import app.ui.activity.mine.GoodsEvaluateActivity;
import app.ui.activity.mine.OrderDeatilActivity;
import app.ui.adapter.mine.OrderListAdapter;
import app.ui.widget.dialog.PayDialog;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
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

public class PageView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ViewPageListView>, OrderListAdapter.OrderOperation, PayDialog.PayDialogResultInterface
{
	PullToRefreshViewPageListView refreshViewPageListView;
	/**
	 * This constructor builds no list and starts no load; those happen only in the three-argument
	 * constructor.
	 */
	public PageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * 原始状态
	 */
	int status;
	/**
	 * 传给服务器的获取订单状态
	 */
	String statusParment;
	/**
	 * status and statusParment must be assigned before pageViewInit, since the adapter is created
	 * with status and the first request reads both.
	 */
	public PageView(Context context,int status,String statusParment )
	{
		super(context);
		this.status=status;
		this.statusParment=statusParment;
		pageViewInit(context);
	
	
	}
	OrderListAdapter orderListAdapter;
	private void pageViewInit(Context context)
	{
		 // Inflated without a parent, so the match-parent layout params are set by hand before
		 // adding it.
		 FrameLayout fl = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_order_pageview, null);
		 fl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 addView(fl);
		
		 // The adapter starts empty; rows arrive only through the request callback.
		 List<OrderInfoItem> items=new ArrayList<>();
		 refreshViewPageListView=(PullToRefreshViewPageListView) findViewById(R.id.refreshListView_orderPageView_list);
		 orderListAdapter=new OrderListAdapter(items, getContext(),status,this);
		 refreshViewPageListView.setOnRefreshListener(this);
		 refreshViewPageListView.setAdapter(orderListAdapter);
		 refreshViewPageListView.setOnItemClickListener(onItemClickListener);
		 getOrderListTask();
	}
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Rows are the flattened OrderInfoItem objects, so the detail screen receives the item
			// row, which also holds its whole Order.
			OrderInfoItem item=(OrderInfoItem) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getContext(), OrderDeatilActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("OrderInfoItem",item);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	};
	/**
	 * Set when a request starts and cleared at the start of its callback; calls made in between
	 * are dropped, not queued.
	 */
	boolean isRequest=false;
	public void getOrderListTask()
	{
		if(!isRequest)
		{
			isRequest=true;
			CommonStringTask commonStringTask = new CommonStringTask("get", null);
			commonStringTask.setRefreshAdapterViewBase(refreshViewPageListView);
			// start and offset come from the list's own paging state, so callers move that index,
			// for example with toFirstPage, before calling here.
			commonStringTask.addParamter("start", refreshViewPageListView.getRefreshableView().getStartIndex());
			commonStringTask.addParamter("offset", refreshViewPageListView.getRefreshableView().getPageSize());
			if(AppConfig.user!=null)
			{
				commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
			}
			if(!Usual.f_isNullOrEmpty(statusParment))
			{
				commonStringTask.addParamter("status", statusParment);
			}
			// Only the tab whose status equals the QuRenJiaoYi value adds pjstatus 0.
			if(status==OrderStatus.QuRenJiaoYi.getValue())
			{
				commonStringTask.addParamter("pjstatus", 0);
			}
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
			{
				
				@Override
				public void onPostExecute(Object result, boolean isCache)
				{
					isRequest=false;
					OrderResultList resultList=JsonUtils.objectFromJson(result.toString(), OrderResultList.class);
					if(resultList!=null&&resultList.getData()!=null)
					{
						// Counts can differ: three orders with two items each give six rows.
						List<OrderInfoItem> items=getOrderInfoItemsByOrderList(resultList.getData().getDataList());
						LogUntil.e("--------", "源数据"+resultList.getData().getDataList().size()+"  转后"+items.size()+"是否首页:"+refreshViewPageListView.getRefreshableView().isFirstPage());
						// Passes whether the current page is the first, so the adapter can tell a
						// fresh load from a later page.
						orderListAdapter.notifyDataSetChanged(items,refreshViewPageListView.getRefreshableView().isFirstPage());
						// Only a non-cached response advances the start index, and it advances by
						// the number of orders received, not rows.
						if(!isCache)
						refreshViewPageListView.getRefreshableView().toNextIndex(resultList.getData().getDataList().size());
						orderListAdapter.notifyDataSetInvalidated();
					}
				}
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_orders);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
	{
		// Resetting paging before fetching makes the request start from the first page.
		refreshViewPageListView.getRefreshableView().toFirstPage();
		getOrderListTask();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView)
	{
		getOrderListTask();
	}

	public void refreshTask()
	{
		onPullDownToRefresh(refreshViewPageListView);
	}
	/**
	 * Each child OrderInfo2 becomes one row holding the item fields, a copy of the parent's fields
	 * and a reference to the Order. The first child is flagged as start and the last as end, so
	 * the adapter can group rows by order. An order with three children gives rows flagged start,
	 * none, end; a single child gets both flags; an order with no children gives no rows.
	 */
	public static List<OrderInfoItem> getOrderInfoItemsByOrderList(List<Order> list)
	{
		List<OrderInfoItem> items=new ArrayList<>();
		for(int i=0;i<list.size();i++)
		{
			Order order=list.get(i);
			ArrayList<OrderInfo2> orderChild=order.getChild().getDataList();
			for(int j=0;j<orderChild.size();j++)
			{
				OrderInfo2 orderInfo=orderChild.get(j);
				OrderInfoItem itme=new OrderInfoItem();
				itme.setOrder(order);
				itme.setItemNum(orderInfo.getItemNum());
				itme.setItemName(orderInfo.getItemName());
				itme.setSpecName(orderInfo.getSpecName());
				itme.setItem(orderInfo.getItem());
				itme.setItemType(orderInfo.getItemType());
				itme.setSpecId(orderInfo.getSpecId());
				itme.setAmout(orderInfo.getAmout());
				itme.setItemPrice(orderInfo.getItemPrice());
				itme.setDetailId(orderInfo.getDetailId());
				itme.setItemPic(orderInfo.getItemPic());
				itme.setPjStatus(orderInfo.getPjStatus());
				
				itme.setOrderId(order.getOrderId());
				itme.setSellerName(order.getSellerName());
				itme.setSellerPic(order.getSellerPic());
				itme.setPost(order.getPost());
				itme.setReceiver(order.getReceiver());
				itme.setStatus(order.getStatus());
				itme.setAddress(order.getAddress());
				itme.setSellerId(order.getSellerId());
				itme.setTel(order.getTel());
				itme.setMemberId(order.getMemberId());
				itme.setOrderTime(order.getOrderTime());
				itme.setAmout(order.getAmout());
				itme.setOrderTime(order.getOrderTime());
				itme.setOffLineAmout(order.getOffLineAmout());
				if(j==0)
				{
					itme.setStartItem(true);
				}
				if(j==(orderChild.size()-1))
				{
					itme.setEndItem(true);
				}
				
				items.add(itme);
			}
		}
		return items;
		
	}
	/**
	 * Opens evaluation with the row and the OrderInfo2 item string under "Item"; evaluateButton
	 * uses the same key but stores the detail id as an int.
	 */
	class PingJiaClick implements OnClickListener
	{
		OrderInfo2 orderInfo;
		OrderInfoItem orderInfoItem;
		 PingJiaClick(OrderInfo2 orderInfo,OrderInfoItem orderInfoItem)
		{
			this.orderInfo=orderInfo;
			this.orderInfoItem=orderInfoItem;
		}
		@Override
		public void onClick(View v)
		{
				Intent intent = new Intent(getContext(), GoodsEvaluateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("OrderInfoItem",orderInfoItem);
			    bundle.putString("Item",orderInfo.getItem());
				intent.putExtras(bundle);
				getContext().startActivity(intent);
		}
	};
	/**
	 * Sends one status operation for an order and toasts the server result. Only on success does
	 * the list reload from the first page; oprType is passed on unchanged from the button
	 * handlers.
	 */
	private void orderStatusOprTask(int orderId,int oprType)
	{
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.addParamter("orderId", orderId);
		commonStringTask.addParamter("oprType", oprType);
		if(AppConfig.user!=null)
			commonStringTask.addParamter("memberId",AppConfig.user.getMemberId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache()
		{

			@Override
			public void onPostExecute(Object result, boolean isCache)
			{
				StrResult strResult=JsonUtils.objectFromJson(result.toString(), StrResult.class);
				StaticMethood.ToastResult(getContext(), strResult, null, null);
				if(ResultCode.isSuccess(strResult))
				{
					onPullDownToRefresh(refreshViewPageListView);
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_order_orderStatusOpr);
	}
	@Override
	public void payButton(OrderInfoItem sellerOrder)
	{
			// The view's context is cast to Activity, so this view must be hosted in an Activity
			// context.
			PayDialog dialog=new PayDialog((Activity) getContext(), PayDialog.getOrderDesc(sellerOrder));
			dialog.setPayDialogResultInterface(this);
			dialog.show();
	}
	@Override
	public void orderChange(int num, float cost) {
		
	}
	@Override
	public void payResult(Result result)
	{
		
		// Posted through the view's handler so the toast is shown on the UI thread.
		getHandler().post(new Runnable()
		{
			
			@Override
			public void run()
			{
				Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void payResultSuccess()
	{
		// Same reset-then-load sequence as pull-down, so the list reloads from the first page
		// after payment.
		refreshViewPageListView.getRefreshableView().toFirstPage();
		getOrderListTask();
	}
	@Override
	public void delButton(OrderInfoItem sellerOrder)
	{
		// Delete sends oprType 4, confirm 3 and cancel 1, each followed by the reload in
		// orderStatusOprTask.
		orderStatusOprTask(sellerOrder.getOrderId(), 4);
	}
	@Override
	public void confirmButton(OrderInfoItem sellerOrder)
	{
		orderStatusOprTask(sellerOrder.getOrderId(), 3);
	}
	@Override
	public void evaluateButton(OrderInfoItem sellerOrder)
	{
		Intent intent = new Intent(getContext(), GoodsEvaluateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderInfoItem",sellerOrder);
		bundle.putInt("Item", sellerOrder.getDetailId());
		intent.putExtras(bundle);
		getContext().startActivity(intent);
	}
	@Override
	public void cancelButton(OrderInfoItem sellerOrder)
	{
		orderStatusOprTask(sellerOrder.getOrderId(), 1);
	}
}
