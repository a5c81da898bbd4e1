/*
 * Groups cart items by seller: seller id, name and picture plus an ArrayList of OrderCarItem.
 */
package app.bean.order;

import com.common.library.android.basic.EntityObject;
import java.util.ArrayList;

/**
 * 购物车中一个商家的一组，child 里是购物车项。
 */
public class OrderCar extends EntityObject {
	private int sellerId;
	private String sellerName;
	private String sellerPic;
	/**
	 * setChild keeps the caller's list and getChild returns that same list, so adding or removing
	 * items through either changes this group; it is null until set.
	 */
	private ArrayList<OrderCarItem> child;//购物车项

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

	public String getSellerPic() {
		return sellerPic;
	}

	public void setSellerPic(String sellerPic) {
		this.sellerPic = sellerPic;
	}

	public ArrayList<OrderCarItem> getChild() {
		return child;
	}

	public void setChild(ArrayList<OrderCarItem> child) {
		this.child = child;
	}
}
