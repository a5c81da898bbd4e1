package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：代替微信 SDK 的支付请求，各项来自服务器的预支付数据。
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public boolean checkArgs() {
		return notEmpty(appId) && notEmpty(partnerId) && notEmpty(prepayId) && notEmpty(packageValue)
				&& notEmpty(nonceStr) && notEmpty(timeStamp) && notEmpty(sign);
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
