/*
 * Posts the order number, body, price and, when a user is logged in, the member id to the prepay
 * endpoint, then parses the reply into WxPayResult. On success it copies the WxPay fields into a
 * PayReq and sends it through the WeChat SDK. A failed prepay shows a toast through
 * StaticMethood.ToastResult, and a rejected sendReq shows its own toast. The request runs on
 * AppConfig.LIMITED_TASK_EXECUTOR, and its callback runs on the UI thread.
 */
package com.obtatro.dinghong.payment.wx_pay;

import android.app.Activity;
import android.widget.Toast;

import app.bean.pay.WxPay;
import app.bean.pay.WxPayResult;
import app.ui.widget.dialog.PayBean;

import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：先向服务器申请预支付数据(pay_wxPrePayRequest)，再交给微信SDK发起支付。
 * 支付结果由微信回到应用的wxapi.WXPayEntryActivity。
 */
public class PayUtil {
	Activity activity;

	public PayUtil(Activity activity) {
		this.activity = activity;
	}

	public void payOrder(PayBean payBean) {
		CommonStringTask commonStringTask = new CommonStringTask("post");
		commonStringTask.addParamter("orderNo", payBean.getOrderNo());
		commonStringTask.addParamter("body", payBean.getBody());
		commonStringTask.addParamter("price", payBean.getPrice());
		// Without a logged-in user the request goes out without memberId.
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

			@Override
			public void onPostExecute(String result, boolean isCache) {
				// The task was built without a cache type, so this runs once per request, with
				// isCache false.
				WxPayResult wxPayResult = JsonUtils.objectFromJson(result, WxPayResult.class);
				if (ResultCode.isSuccess(wxPayResult) && wxPayResult.getData() != null) {
					sendPayReq(wxPayResult.getData());
				} else {
					StaticMethood.ToastResult(activity, wxPayResult, null, "微信支付下单失败");
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_PAY_wxPrePayRequest);
	}

	/**
	 * 用预支付数据调起微信支付
	 */
	private void sendPayReq(WxPay wxPay) {
		PayReq req = new PayReq();
		req.appId = wxPay.getAppId();
		req.partnerId = wxPay.getPartnerId();
		req.prepayId = wxPay.getPrepayId();
		req.packageValue = wxPay.getPackageValue();
		req.nonceStr = wxPay.getNonceStr();
		req.timeStamp = wxPay.getTimeStamp();
		req.sign = wxPay.getSign();
		IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPay.getAppId());
		// Registration uses the same app id as the request, taken from the server reply rather
		// than a local constant.
		api.registerApp(wxPay.getAppId());
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "微信支付请求失败", Toast.LENGTH_SHORT).show();
		}
	}
}
