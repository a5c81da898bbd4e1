package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 替身（stand-in）：代替支付宝 SDK 的 PayTask（不连支付宝，不收钱）。
 * pay() 像真正的 SDK 一样在调用线程上返回结果串 resultStatus={..};memo={..};result={..}。
 * 它总是回答未付款（6001，用户中途取消）；只有测试自己调用 setAnswerPaid(true) 后才回答 9000（支付成功）。
 */
public class PayTask {
	private static volatile boolean answerPaid = false;

	/**
	 * The activity is ignored here; the real PayTask opens Alipay's pay screen from it.
	 */
	public PayTask(Activity activity) {
	}

	/** 只给测试用：让之后的 pay() 回答已付款 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
