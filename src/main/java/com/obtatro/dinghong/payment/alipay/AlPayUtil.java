/*
 * Builds a quoted key=value order string, hands it to PayTask, then parses resultStatus out of the
 * returned text. It reports success only when that status equals RESULT_STATUS_SUCCESS; anything
 * else, including a missing or malformed status, counts as an error.
 */
package com.obtatro.dinghong.payment.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.obtatro.dinghong.payment.PayResultInterface;

/**
 * 支付宝支付：把订单交给支付宝SDK，结果在UI线程上通过PayResultInterface回报。
 * pay须在非UI线程调用，SDK的pay会一直等到用户操作完毕。
 */
public class AlPayUtil {
	// 支付宝返回的支付成功状态码
	private static final String RESULT_STATUS_SUCCESS = "9000";

	Activity activity;
	PayResultInterface payResultInterface;

	public AlPayUtil(Activity activity, PayResultInterface payResultInterface) {
		this.activity = activity;
		this.payResultInterface = payResultInterface;
	}

	public void pay(String subject, String body, String price, String orderNo, String notifyUrl) {
		String orderInfo = getOrderInfo(subject, body, price, orderNo, notifyUrl);
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(orderInfo, true);
		// A null status from getResultStatus never equals the success code, so an unparsable
		// result goes to payError.
		final boolean success = RESULT_STATUS_SUCCESS.equals(getResultStatus(result));
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A null callback is allowed; the outcome is then dropped.
				if (payResultInterface == null) {
					return;
				}
				if (success) {
					payResultInterface.paySuccess();
				} else {
					payResultInterface.payError();
				}
			}
		});
	}

	/**
	 * 订单信息：商户订单号、商品名称、详情、金额(元)、服务器异步通知地址
	 */
	private String getOrderInfo(String subject, String body, String price, String orderNo, String notifyUrl) {
		return "out_trade_no=\"" + orderNo + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"" + "&notify_url=\"" + notifyUrl + "\"";
	}

	/**
	 * 从结果串 resultStatus={9000};memo={...};result={...} 中取出状态码
	 */
	private String getResultStatus(String result) {
		String key = "resultStatus={";
		if (result == null || !result.contains(key)) {
			return null;
		}
		// Example: for resultStatus={abc};memo={} start lands just past the first brace and end at
		// the next closing brace, giving abc.
		int start = result.indexOf(key) + key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? null : result.substring(start, end);
	}
}
