/*
 * One order line with ids, name, quantity, prices, spec, image and pjStatus, each with a getter
 * and setter.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 订单项。pjStatus 为 "0" 表示还没评价。
 */
public class OrderInfo2 extends EntityObject {
	private int detailId;//订单项ID
	/**
	 * item is a string while itemType and specId are ints, so comparing it with int ids needs a
	 * conversion.
	 */
	private String item;//服务ID
	private int itemType;//服务分类
	private String itemName;
	/**
	 * amout is stored apart from itemNum and itemPrice and the setters never recompute it; setting
	 * itemNum to 3 leaves amout as it was.
	 */
	private int itemNum;//数量
	private float itemPrice;//单价
	private float amout;//金额
	private int specId;//规格ID
	private String specName;//规格
	private String itemPic;
	/**
	 * Compared as text: a new line reads null, which differs from the string "0".
	 */
	private String pjStatus;//评价状态 0:未评价

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public float getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(float itemPrice) {
		this.itemPrice = itemPrice;
	}

	public float getAmout() {
		return amout;
	}

	public void setAmout(float amout) {
		this.amout = amout;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getItemPic() {
		return itemPic;
	}

	public void setItemPic(String itemPic) {
		this.itemPic = itemPic;
	}

	public String getPjStatus() {
		return pjStatus;
	}

	public void setPjStatus(String pjStatus) {
		this.pjStatus = pjStatus;
	}
}
