package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：代替微信 SDK 的 API 接口，实现见 WXAPIFactory。
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
