/*
 * Lets the user pay for a PayBean. onCreate shows the price and uses payBean.isZhongChou to choose
 * the Alipay notify URL and whether the ZhongChou option is visible. Pay routes by the checked
 * radio button. Alipay runs AlPayUtil on a one-shot background thread. WeChat registers this
 * dialog in the static wxPayResultInterface and starts PayUtil. The ZhongChou option opens
 * PayActivity with the PayBean and dismisses. Results come back through paySuccess and payError
 * and go to the caller's PayDialogResultInterface. The static getOrderDesc helpers build a PayBean
 * from one order item or from a list of orders.
 */
package app.ui.widget.dialog;

import com.obtatro.dinghong.util.AppConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.bean.Result;
import app.bean.mine.Order;
import app.ui.activity.mine.order.OrderInfoItem;
import app.ui.activity.zhongchou.PayActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.payment.PayResultInterface;
import com.obtatro.dinghong.payment.alipay.AlPayUtil;
import com.obtatro.dinghong.payment.wx_pay.PayUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayDialog extends Dialog implements PayResultInterface{
	public static boolean WXPAY_SUCCESS=false;
	// 等待微信支付结果的对话框，结果由 wxapi.WXPayEntryActivity 交回
	public static PayResultInterface wxPayResultInterface;
	// true 为众筹的支付：隐藏众筹支付并使用众筹的支付宝回调地址，false 显示众筹支付
	boolean isZhongChou=true;
	Activity activity;
	RadioGroup payRadioGroup;
	RadioButton wxRadioButton;
	RadioButton aliPayRadioButton;
	RadioButton zhongChouRadioButton;
	TextView priceTextView;
	TextView cacelButton;
	TextView payButton;
	PayBean payBean;
	String callBackUrlString;
	/**
	 * The Activity is kept because both payment utilities are built with it.
	 */
	public PayDialog(Activity activity,PayBean payBean) {
		super(activity);
		this.activity=activity;
		this.payBean=payBean;
		isZhongChou=payBean.isZhongChou;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_pay_dialog);
		callBackUrlString=AppConfig.SERVICEURL + "service/notifyAlipay";
		payRadioGroup=(RadioGroup) findViewById(R.id.radioGroup_payDialog_pay);
		wxRadioButton=(RadioButton) findViewById(R.id.RadioButton_payDialog_weiXin);
		aliPayRadioButton=(RadioButton) findViewById(R.id.RadioButton_payDialog_alipay);
		zhongChouRadioButton=(RadioButton) findViewById(R.id.RadioButton_payDialog_zhongchou);
		priceTextView=(TextView) findViewById(R.id.textView_payDialog_price);
		cacelButton=(TextView) findViewById(R.id.textView_payDialog_cancel);
		payButton=(TextView) findViewById(R.id.textView_payDialog_settlementr);
		cacelButton.setOnClickListener(onClickListener);
		payButton.setOnClickListener(onClickListener);
		priceTextView.setText(getContext().getResources().getString(R.string.text_rmb)+payBean.getPrice());
		if (!isZhongChou) {
			zhongChouRadioButton.setVisibility(View.VISIBLE);
			callBackUrlString=AppConfig.SERVICEURL + "service/notifyAlipay";
		}else{
			zhongChouRadioButton.setVisibility(View.GONE);
			callBackUrlString=AppConfig.SERVICEURL + "service/notifyAlipayFund";
		}
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textView_payDialog_cancel:
				dismiss();
				break;
			case R.id.textView_payDialog_settlementr:
				payManner();
				break;
			}
		}
	};
	private String getpayType(){
		if (wxRadioButton.isChecked()) {
			return "WX";
		}else if(aliPayRadioButton.isChecked()){
			return "ALIPAY";
		}else{
			return "";
		}
	}
	public boolean isZhongChou() {
		return isZhongChou;
	}
	@Override
	public void show() {
		super.show();
	}
	private void payManner(){
		// When no option is checked, no case matches and clicking pay does nothing.
		switch (payRadioGroup.getCheckedRadioButtonId()) {
		case R.id.RadioButton_payDialog_alipay:
			aliPay();
			break;
		case R.id.RadioButton_payDialog_weiXin:
			wxPay();
			break;

		case R.id.RadioButton_payDialog_zhongchou:
			Intent intent=new Intent(getContext(),PayActivity.class);
			Bundle bundle=new Bundle();
			// PayActivity reads the bean back from the extras under the key "PayBean", so the key
			// must match there.
			bundle.putSerializable("PayBean", payBean);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
			dismiss();
			break;
		}
	}
	private void wxPay(){
		// Assigned before payment starts, so the WeChat result can reach this dialog through the
		// static field; a later wxPay call from another dialog replaces it.
		wxPayResultInterface=this;
		PayUtil payUtil=new PayUtil(activity);
		payUtil.payOrder(payBean);
	}
	private void aliPay(){
		// The Alipay call runs off the main thread. shutdown right after execute still lets the
		// queued task finish, then ends the thread.
		ExecutorService executorService=Executors.newSingleThreadExecutor();
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				LogUntil.e(getClass().getCanonicalName(), "支付内容:orderNo="+payBean.getOrderNo());
				LogUntil.e(getClass().getCanonicalName(), "支付内容:body="+payBean.getBody());
				LogUntil.e(getClass().getCanonicalName(), "支付内容:price="+payBean.getPrice());
				LogUntil.e(getClass().getCanonicalName(), "支付内容:subject="+payBean.getSubject());
				if (aliPayRadioButton.isChecked()) {
					AlPayUtil alPayUtil=new AlPayUtil(activity, PayDialog.this);
					// callBackUrlString was chosen in onCreate by isZhongChou, so ZhongChou
					// payments use the Fund notify URL.
					alPayUtil.pay(payBean.getSubject(), payBean.getBody(), payBean.getPrice(), payBean.getOrderNo(),callBackUrlString);
				}
			}
		});
		executorService.shutdown();
	}
	public PayDialogResultInterface getPayDialogResultInterface() {
		return payDialogResultInterface;
	}
	public void setPayDialogResultInterface(
			PayDialogResultInterface payDialogResultInterface) {
		this.payDialogResultInterface = payDialogResultInterface;
	}
	PayDialogResultInterface payDialogResultInterface;
	public interface PayDialogResultInterface{
		public void payResult(Result result);
		public void payResultSuccess();
	}
	public PayBean getPayBean() {
		return payBean;
	}
	public void setPayBean(PayBean payBean) {
		this.payBean = payBean;
	}
	@Override
	public void paySuccess() {
		// Called back by the payment utilities; without a result listener the outcome is dropped.
		if (payDialogResultInterface!=null) {
			payDialogResultInterface.payResultSuccess();
		}
	}
	@Override
	public void payError() {
		if (payDialogResultInterface!=null) {
			// Failure is reported as a null Result, so listeners must handle null.
			payDialogResultInterface.payResult(null);
		}
	}
	public static PayBean getOrderDesc(OrderInfoItem orderInfoItem){
		// Passes seller name, item name, amount and order id to the PayBean array constructor, in
		// that order.
		PayBean payBean=new PayBean(new String[]{orderInfoItem.getSellerName(),orderInfoItem.getItemName(),String.valueOf(orderInfoItem.getAmout()),String.valueOf(orderInfoItem.getOrderId())});
		payBean.setAddress(orderInfoItem.getAddress());
		payBean.setReceiver(orderInfoItem.getReceiver());
		payBean.setTel(orderInfoItem.getTel());
		return payBean;
	}
	public static  PayBean getOrderDesc(List<Order> orders){
		String orderNo="";
		// With an empty list, the price comes out as "0.0" and no order ids are joined.
		BigDecimal sumPrice=new BigDecimal("0.0");
		PayBean payBean=new PayBean();
		for(int i=0;i<orders.size();i++){
			// Joins the order ids with underscores and no leading separator, so ids 7 and 9 give
			// "7_9".
			orderNo=orderNo+(Usual.f_isNullOrEmpty(orderNo)?"":"_")+orders.get(i).getOrderId();
			sumPrice=sumPrice.add(new BigDecimal(String.valueOf(orders.get(i).getAmout())));
			// Overwritten on each pass, so the address, receiver and phone of the last order are
			// the ones kept.
			payBean.setAddress(orders.get(i).getAddress());
			payBean.setReceiver(orders.get(i).getReceiver());
			payBean.setTel(orders.get(i).getTel());
		}
		// Body and subject carry the same text, which includes the order count.
		String bodyString="一共支付"+orders.size()+"个订单";
		String subject="一共支付"+orders.size()+"个订单";
		payBean.setBody(bodyString);
		payBean.setOrderNo(orderNo);
		// Each amount as String.valueOf shows it, summed as decimals, so 12.3 plus 45.6 becomes
		// "57.9", with no float rounding error.
		payBean.setPrice(sumPrice.toPlainString());
		payBean.setSubject(subject);
		return payBean;
	}
}
