/*
 * Wallet record of a float balance and a realName string, both freely settable; balance reads 0
 * until set.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 会员账户(钱包)。
 */
public class MemAccount extends EntityObject {
	private float balance;//余额
	private String realName;//真实姓名

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
