/*
 * Two-outcome payment callback: success, or any other result.
 */
package com.obtatro.dinghong.payment;

/**
 * 支付结果回调(在UI线程)
 */
public interface PayResultInterface {
	public void paySuccess();

	public void payError();
}
