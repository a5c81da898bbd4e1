/*
 * Holds one order: status and amounts, delivery and receiver text, seller details, the member id,
 * and a DataList of OrderInfo2 items; every field has a plain getter and setter with no
 * validation.
 */
package app.bean.mine;

import app.bean.DataList;
import com.common.library.android.basic.EntityObject;

/**
 * 一个商家的订单，child 里是订单项。status 取值见 OrderStatus。
 */
public class Order extends EntityObject {
	private int orderId;
	/**
	 * status is a raw int: setStatus accepts any value without checking it, and a new Order reads
	 * 0.
	 */
	private int status;//订单状态
	/**
	 * amout and offLineAmout are separate figures; nothing here adds them or derives either from
	 * the child items.
	 */
	private float amout;//订单金额(已付)
	private float offLineAmout;//到店付待付金额
	private String post;//配送
	/**
	 * orderTime is plain text and is never parsed here.
	 */
	private String orderTime;//下单时间
	private int sellerId;
	private String sellerName;
	private String sellerPic;
	private String receiver;//收货人
	private String tel;
	private String address;
	private int memberId;
	/**
	 * Items sit one level down, at getChild().getDataList(); either level can be null, so check
	 * both before iterating.
	 */
	private DataList<OrderInfo2> child;//订单项

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getAmout() {
		return amout;
	}

	public void setAmout(float amout) {
		this.amout = amout;
	}

	public float getOffLineAmout() {
		return offLineAmout;
	}

	public void setOffLineAmout(float offLineAmout) {
		this.offLineAmout = offLineAmout;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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

	public String getSellerPic() {
		return sellerPic;
	}

	public void setSellerPic(String sellerPic) {
		this.sellerPic = sellerPic;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public DataList<OrderInfo2> getChild() {
		return child;
	}

	public void setChild(DataList<OrderInfo2> child) {
		this.child = child;
	}
}
