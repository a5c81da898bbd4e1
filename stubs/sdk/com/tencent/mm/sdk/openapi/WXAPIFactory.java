package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 替身（stand-in）：代替微信支付 SDK（不连微信，不收钱）。
 * sendReq 收下支付请求后，像微信一样把结果交回应用：启动应用包名下的 .wxapi.WXPayEntryActivity
 * （应用里没有这个界面时结果无处可交），该界面用 handleIntent 把结果交给自己的 IWXAPIEventHandler。
 * 结果总是未付款（ERR_USER_CANCEL）；只有测试自己调用 setAnswerPaid(true) 后才是 ERR_OK。
 */
public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "stub_wxapi_errCode";
	private static final String EXTRA_PREPAY_ID = "stub_wxapi_prepayId";

	private static volatile boolean answerPaid = false;

	/** 只给测试用：让之后的支付请求回答已付款 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StubWXAPI(context.getApplicationContext(), appId);
	}

	private static class StubWXAPI implements IWXAPI {
		private final Context context;
		private String appId;
		private boolean registered;

		StubWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.length() == 0) {
				return false;
			}
			this.appId = appId;
			registered = true;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered || req == null || !req.checkArgs()) {
				return false;
			}
			if (req instanceof PayReq && !appId.equals(((PayReq) req).appId)) {
				return false;
			}
			final Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, answerPaid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
			if (req instanceof PayReq) {
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 结果在稍后交回，如同用户在微信里操作完返回
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (context.getPackageManager().resolveActivity(intent, 0) != null) {
						context.startActivity(intent);
					}
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only intents carrying this stub's own errCode extra are handled; the real
			// handleIntent reads the response WeChat puts in the intent.
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_COMM);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			handler.onResp(resp);
			return true;
		}
	}
}
