/*
 * Plain bean for the order created when a crowdfunding project is backed, carrying the order id
 * plus the name, minTitle and price to show or pay. It holds no logic; every field is set and read
 * through its accessors.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

/**
 * 众筹订单(funding_addFundingOrder 的返回)。
 */
public class FundingOrder extends EntityObject {
	private int orderId;
	private String name;
	private String minTitle;
	private float price;//支付金额

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMinTitle() {
		return minTitle;
	}

	public void setMinTitle(String minTitle) {
		this.minTitle = minTitle;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
