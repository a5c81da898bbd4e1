/*
 * Holds the text of one payment (subject, body, price and order number) plus the delivery address,
 * receiver and phone, and a flag marking crowdfunding (众筹) orders. All values are plain strings,
 * and the array constructor leaves the three delivery fields null until their setters run.
 */
package app.ui.widget.dialog;

import com.common.library.android.basic.EntityObject;

/**
 * 一次支付的内容：商品名称、详情、金额、订单号(多个订单以"_"相连)和收货信息
 */
public class PayBean extends EntityObject {
	private String subject;
	private String body;
	private String price;
	private String orderNo;
	private String address;
	private String receiver;
	private String tel;
	// true 为众筹订单
	boolean isZhongChou;

	public PayBean() {
	}

	/**
	 * @param desc 依次为 subject、body、price、orderNo
	 */
	public PayBean(String[] desc) {
		// The array needs at least four entries, or indexing throws
		// ArrayIndexOutOfBoundsException; entries past the fourth are ignored, and a null array
		// throws NullPointerException.
		this.subject = desc[0];
		this.body = desc[1];
		this.price = desc[2];
		this.orderNo = desc[3];
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public void setZhongChou(boolean isZhongChou) {
		this.isZhongChou = isZhongChou;
	}
}
