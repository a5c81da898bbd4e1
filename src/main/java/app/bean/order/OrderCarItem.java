/*
 * A cart line holding ids for the line, cart, seller and member, the service item and spec,
 * quantity, prices, titles and image, each with a getter and setter.
 */
package app.bean.order;

import com.common.library.android.basic.EntityObject;

/**
 * 购物车项。
 */
public class OrderCarItem extends EntityObject {
	private int detailId;//购物车项ID
	/**
	 * Nothing in this class checks cartId against any User's cartId.
	 */
	private int cartId;//购物车ID
	/**
	 * item is a string even though the other ids are ints.
	 */
	private String item;//服务ID
	private int itemType;//服务分类
	private String itemName;
	/**
	 * amout is stored separately from itemNum and itemPrice and is not recomputed: changing
	 * itemNum from 1 to 2 at price 5 leaves amout at 5 until setAmout(10) runs.
	 */
	private int itemNum;//数量
	private float itemPrice;//单价
	private float amout;//金额
	private int specId;//规格ID
	private String specName;//规格
	private String itemPic;
	/**
	 * sellerId and sellerName sit on each line as well as on OrderCar; nothing here keeps the two
	 * in step.
	 */
	private int sellerId;
	private String sellerName;
	/**
	 * minTitle and title are separate from itemName, and the three are set independently.
	 */
	private String minTitle;
	private String title;
	private int memberId;

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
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

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getMinTitle() {
		return minTitle;
	}

	public void setMinTitle(String minTitle) {
		this.minTitle = minTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
