/*
 * Holds one option of a crowd-funding record, which it points to by crowdFundingId, with an
 * amount, quantity counts, a return-time description and two text flags. Every value is a plain
 * field with accessors; the class computes and checks nothing, so for example surplus is never
 * kept within allNum.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

public class FundingItem extends EntityObject{
	private int itemId;
	private float amout;
	private int allNum;
	private int surplus;
	private int surpports;
	private String remark;
	private int crowdFundingId;
	private String backTimeDesc;
	private String freeTrans;
	/**
	 * A float with no range check here.
	 */
	private  float preScale ;//预估比例
	/**
	 * Kept as the raw string rather than a boolean, so null means it was never set and callers
	 * compare the letters directly.
	 */
	private String unlimit;//是否限购 Y-限购 N：不限购
	
	public String getUnlimit() {
		return unlimit;
	}
	public void setUnlimit(String unlimit) {
		this.unlimit = unlimit;
	}
	public float getPreScale() {
		return preScale;
	}
	public void setPreScale(float preScale) {
		this.preScale = preScale;
	}
	public String getFreeTrans() {
		return freeTrans;
	}
	public void setFreeTrans(String freeTrans) {
		this.freeTrans = freeTrans;
	}
	public int getCrowdFundingId() {
		return crowdFundingId;
	}
	public void setCrowdFundingId(int crowdFundingId) {
		this.crowdFundingId = crowdFundingId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public float getAmout() {
		return amout;
	}
	public void setAmout(float amout) {
		this.amout = amout;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getAllNum() {
		return allNum;
	}
	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	public int getSurpports() {
		return surpports;
	}
	public void setSurpports(int surpports) {
		this.surpports = surpports;
	}
	public String getBackTimeDesc() {
		return backTimeDesc;
	}
	public void setBackTimeDesc(String backTimeDesc) {
		this.backTimeDesc = backTimeDesc;
	}

}
