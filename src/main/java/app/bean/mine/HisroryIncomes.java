/*
 * One income entry: a float amout plus time, title and image strings, each with a getter and
 * setter; a new instance has amout 0.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 一条历史收益。
 */
public class HisroryIncomes extends EntityObject {
	private float amout;//收益金额
	/**
	 * createTime is stored as text and never parsed here.
	 */
	private String createTime;
	private String itemTitle;
	private String img;

	public float getAmout() {
		return amout;
	}

	public void setAmout(float amout) {
		this.amout = amout;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
