/*
 * Read-only service record covering ids, display text, prices, seller contact, counters and a
 * score; every field is private with only a getter, so values cannot be changed through this
 * class.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 一个服务（商品）。scFlag 为 0 表示未收藏。
 */
public class HotServer extends EntityObject {
	/**
	 * serviceId, sellerId and categoryId are separate keys, and a new instance has all three at 0.
	 */
	private int serviceId;
	private int sellerId;
	private int categoryId;
	private String title;
	private String minTitle;
	private String content;
	private String image;
	private String priceUnit;
	/**
	 * sellPrice and marketPrice are independent floats; nothing here compares them or derives one
	 * from the other.
	 */
	private float sellPrice;
	private float marketPrice;
	private String sellerPhone;
	private int collections;
	private int comments;
	private int saleNum;
	private float score;
	private int scFlag;

	public int getServiceId() {
		return serviceId;
	}

	public int getSellerId() {
		return sellerId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getMinTitle() {
		return minTitle;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public float getMarketPrice() {
		return marketPrice;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public int getCollections() {
		return collections;
	}

	public int getComments() {
		return comments;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public float getScore() {
		return score;
	}

	public int getScFlag() {
		return scFlag;
	}
}
