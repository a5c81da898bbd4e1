/*
 * Plain bean for one payment made towards a crowdfunding project: who paid (nickName, img), their
 * note, the amount and when. Nothing is derived here; payTime is kept as a String, not parsed, so
 * any ordering or formatting by time is left to the caller.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

/**
 * 一条众筹支付记录。
 */
public class ZhongChouPay extends EntityObject {
	private String nickName;
	private String img;
	private String note;//留言
	private float amout;//支付金额
	private String payTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public float getAmout() {
		return amout;
	}

	public void setAmout(float amout) {
		this.amout = amout;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
