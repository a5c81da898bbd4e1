/*
 * Carries one seller's part of an order being confirmed: seller fields, the item list in child, a
 * total and a delivery charge. getAmoutByExpressType derives the amount to show from amout,
 * expressAmout and expressType, so set those three before reading it.
 */
package app.bean.order;

import com.common.library.android.basic.EntityObject;

import java.util.ArrayList;

public class ComfirmOrder extends EntityObject{
	private float amout;
	private int sellerId;
	private String sellerName;
	private String sellerPic;
	private String express;
	private String  imeDate;
	private float expressAmout;
	//1:商家配送  2：货到付款
	private int expressType=1;
	/**
	 * Package-private and null until setChild runs; getChild returns this same list, not a copy.
	 */
	ArrayList<ComfirmOrderItem> child;
	
	public int getSellerId() {
		return sellerId;
	}
	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public float getExpressAmout() {
		return expressAmout;
	}
	public void setExpressAmout(float expressAmout) {
		this.expressAmout = expressAmout;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public float getAmout() {
		return amout;
	}
	public void setAmout(float amout) {
		this.amout = amout;
	}
	public String getSellerPic() {
		return sellerPic;
	}
	public void setSellerPic(String sellerPic) {
		this.sellerPic = sellerPic;
	}

	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	public ArrayList<ComfirmOrderItem> getChild() {
		return child;
	}
	public void setChild(ArrayList<ComfirmOrderItem> child) {
		this.child = child;
	}
	public int getExpressType() {
		return expressType;
	}
	public void setExpressType(int expressType) {
		this.expressType = expressType;
	}
	/**
	 * Only type 2 subtracts the charge: amout 50 and expressAmout 8 give 42 for type 2 and 50 for
	 * any other type. Nothing clamps the result, so a charge above amout gives a negative value.
	 */
	public float getAmoutByExpressType(){
		return expressType==2?(amout- expressAmout):amout;
	}
	public String getImeDate() {
		return imeDate;
	}
	public void setImeDate(String imeDate) {
		this.imeDate = imeDate;
	}
	
}
