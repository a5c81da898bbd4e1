/*
 * Flat row model shared by the order list and the shopping cart list. Each instance is one item
 * line, and the grouping into orders or cart groups is recorded on the row itself rather than in a
 * nested structure. A list can therefore stay one flat list and still know where each group begins
 * and ends, while order or orderCar gives access to the whole group. For the cart, fatherCheck and
 * itemCheck hold the group and item checkbox states; this class never changes any field on its
 * own, so callers must keep related rows consistent.
 */
package app.ui.activity.mine.order;

import app.bean.mine.Order;
import app.bean.order.OrderCar;
import com.common.library.android.basic.EntityObject;

/**
 * 订单列表和购物车列表的一行：一个订单项，带上所属订单(order)或购物车组(orderCar)的信息。
 * startItem/endItem 标记一组的第一行和最后一行，fatherCheck/itemCheck 是购物车的选中状态。
 */
public class OrderInfoItem extends EntityObject {
	/**
	 * Only one of order and orderCar is expected per row, depending on which list built it;
	 * nothing in this class enforces that.
	 */
	private Order order;
	private OrderCar orderCar;
	private int orderId;
	private int detailId;
	private String item;//服务ID
	private int itemType;
	private String itemName;
	/**
	 * Quantity and unit price are stored apart from amout, and nothing here derives one from the
	 * other: itemNum 2 and itemPrice 9.5 do not set amout to 19.
	 */
	private int itemNum;
	private float itemPrice;
	private float amout;
	private float offLineAmout;
	private int specId;
	private String specName;
	private String itemPic;
	private String pjStatus;
	private int status;
	private String orderTime;
	private int sellerId;
	private String sellerName;
	private String sellerPic;
	private String receiver;
	private String tel;
	private String address;
	private String post;
	private int memberId;
	/**
	 * Stays 0, the int default, on any row where setCartId is never called.
	 */
	private int cartId;
	private String minTitle;
	private String title;
	/**
	 * A one-row group would be both first and last, so code that reads startItem and endItem
	 * should not treat them as exclusive.
	 */
	private boolean startItem;
	private boolean endItem;
	/**
	 * The group flag lives on each row, not on the group, so selecting a group means setting it on
	 * every row of that group; this class does not propagate it.
	 */
	private boolean fatherCheck;
	/**
	 * Independent of fatherCheck in this class; any rule that links the two, such as all items
	 * checked meaning the group is checked, is left to callers.
	 */
	private boolean itemCheck;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public OrderCar getOrderCar() {
		return orderCar;
	}

	public void setOrderCar(OrderCar orderCar) {
		this.orderCar = orderCar;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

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

	public float getOffLineAmout() {
		return offLineAmout;
	}

	public void setOffLineAmout(float offLineAmout) {
		this.offLineAmout = offLineAmout;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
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

	public boolean isStartItem() {
		return startItem;
	}

	public void setStartItem(boolean startItem) {
		this.startItem = startItem;
	}

	public boolean isEndItem() {
		return endItem;
	}

	public void setEndItem(boolean endItem) {
		this.endItem = endItem;
	}

	public boolean isFatherCheck() {
		return fatherCheck;
	}

	public void setFatherCheck(boolean fatherCheck) {
		this.fatherCheck = fatherCheck;
	}

	public boolean isItemCheck() {
		return itemCheck;
	}

	public void setItemCheck(boolean itemCheck) {
		this.itemCheck = itemCheck;
	}
}
