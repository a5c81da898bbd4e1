package com.tencent.mm.sdk.modelbase;

/**
 * 替身（stand-in）：代替微信 SDK 的请求基类。
 */
public abstract class BaseReq {
	/** 请求的必填项是否齐全；不齐全的请求不发出 */
	public abstract boolean checkArgs();
}
