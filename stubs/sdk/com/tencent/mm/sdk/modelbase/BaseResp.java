package com.tencent.mm.sdk.modelbase;

/**
 * 替身（stand-in）：代替微信 SDK 的应答基类。errCode：0 成功，-1 出错，-2 用户取消。
 */
public abstract class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
}
