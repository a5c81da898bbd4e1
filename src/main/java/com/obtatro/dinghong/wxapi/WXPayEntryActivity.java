/*
 * Receives the payment result that the IWXAPI delivers by intent, shows it on the page and hands
 * it to the listener left in PayDialog's static field. The API is created in setupViews with the
 * app id read from shared preferences. The first intent and every later one go through
 * handleIntent, which calls back onResp. The static success flag and the one-shot listener are the
 * state this screen shares with PayDialog.
 */
package com.obtatro.dinghong.wxapi;

import android.content.Intent;
import android.widget.TextView;

import app.ui.TitleBarActivity;
import app.ui.widget.dialog.PayDialog;

import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完回到这里，显示结果，并把结果交给等待中的 PayDialog
 */
public class WXPayEntryActivity extends TitleBarActivity implements IWXAPIEventHandler {
	TextView resultTextView;
	IWXAPI api;

	@Override
	public int getContentView() {
		return R.layout.pay_result;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.pay_result_tip);
		showBackwardView(0, true);
		resultTextView = (TextView) findViewById(R.id.textview_WXPayEntryActivity);
		api = WXAPIFactory.createWXAPI(this, AppApplication.sharedPreferencesUntil.getString(AppConfig.Shared_WX_APP_ID, ""));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, so anything reading it later
		// sees this delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		PayDialog.WXPAY_SUCCESS = resp.errCode == BaseResp.ERR_OK;
		// ERR_OK maps to success and ERR_USER_CANCEL to "未支付"; any other error code counts as a
		// failure.
		String result = PayDialog.WXPAY_SUCCESS ? "支付成功" : resp.errCode == BaseResp.ERR_USER_CANCEL ? "未支付" : "支付失败";
		resultTextView.setText(getString(R.string.pay_result_callback_msg, result));
		if (PayDialog.wxPayResultInterface != null) {
			if (PayDialog.WXPAY_SUCCESS) {
				PayDialog.wxPayResultInterface.paySuccess();
			} else {
				PayDialog.wxPayResultInterface.payError();
			}
			// Clearing the listener makes each callback fire at most once; a later response only
			// updates the text.
			PayDialog.wxPayResultInterface = null;
		}
	}
}
