/*
 * Holds a recommended member's nickName, emal and img strings, each with a getter and setter and
 * null until set.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 我推荐的会员。
 */
public class Recommend extends EntityObject {
	private String nickName;
	private String emal;
	private String img;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmal() {
		return emal;
	}

	public void setEmal(String emal) {
		this.emal = emal;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
