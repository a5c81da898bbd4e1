/*
 * Income summary holding two float totals and the member's img and nickName strings, each with a
 * getter and setter.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 我的收益汇总。
 */
public class MyIncomes extends EntityObject {
	/**
	 * The two totals are stored independently; neither is derived from the other here.
	 */
	private float monthBack;//本月收益
	private float allback;//累计收益
	private String img;//头像
	private String nickName;//昵称

	public float getMonthBack() {
		return monthBack;
	}

	public void setMonthBack(float monthBack) {
		this.monthBack = monthBack;
	}

	public float getAllback() {
		return allback;
	}

	public void setAllback(float allback) {
		this.allback = allback;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
