package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 替身（stand-in）：代替微信 SDK 的支付应答。
 */
public class PayResp extends BaseResp {
	public String prepayId;
}
