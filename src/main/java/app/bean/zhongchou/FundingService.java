/*
 * Holds one priced entry tied to a crowd-funding record by crowdFundingId, with quantity, names,
 * price, picture and detail and spec ids. Unlike the sibling beans it does not extend
 * EntityObject, and it only stores values through accessors without deriving any.
 */
package app.bean.zhongchou;

public class FundingService {
	private int itemNum;//	购买数量
	private String itemName;//	名录项名称
	private float itemPrice;//	名录项金额
	private int detailId;//	明细Id
	private String itemPic;//	名录项图片
	
	private int crowdFundingId;//	众筹产品id
	/**
	 * Set independently of itemName; neither is filled from the other.
	 */
	private String specName;//	名录项名
	private String item;
	private String itemType;
	private int specId;
	/**
	 * Separate from itemPrice: nothing here derives it from itemNum and itemPrice, so 3 items at
	 * 10.0 leave it at 0 unless a caller sets 30.0.
	 */
	private float amout;

	
	
	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getCrowdFundingId() {
		return crowdFundingId;
	}

	public void setCrowdFundingId(int crowdFundingId) {
		this.crowdFundingId = crowdFundingId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public float getAmout() {
		return amout;
	}

	public void setAmout(float amout) {
		this.amout = amout;
	}

	public float getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(float itemPrice) {
		this.itemPrice = itemPrice;
	}

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public String getItemPic() {
		return itemPic;
	}

	public void setItemPic(String itemPic) {
		this.itemPic = itemPic;
	}




}
