/*
 * Carries a single string, val, that stays null until setVal stores it.
 */
package app.bean;

import com.common.library.android.basic.EntityObject;

/**
 * 协议内容，val为html片段
 */
public class Protocol extends EntityObject {
	private String val;

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
