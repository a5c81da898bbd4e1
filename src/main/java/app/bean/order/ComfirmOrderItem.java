/*
 * One item of an order awaiting confirmation: service and spec ids, quantity, title, picture and
 * two floats.
 */
package app.bean.order;

import com.common.library.android.basic.EntityObject;

/**
 * 待确认订单中的一项，amout = num * itemPrice。
 */
public class ComfirmOrderItem extends EntityObject {
	private int serviceId;//服务ID
	private int specId;//规格ID
	/**
	 * num defaults to 0, and setNum accepts any int, negatives included.
	 */
	private int num;//数量
	private String title;
	private String servicePic;
	private float itemPrice;//单价
	/**
	 * Nothing here computes amout; setNum and setItemPrice leave it unchanged, so callers must set
	 * it too, e.g. num 2 at 9.5 needs setAmout(19).
	 */
	private float amout;//金额

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getServicePic() {
		return servicePic;
	}

	public void setServicePic(String servicePic) {
		this.servicePic = servicePic;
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
}
