package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 替身（stand-in）：代替微信 SDK 的回调接口，由应用的 wxapi.WXPayEntryActivity 实现。
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
