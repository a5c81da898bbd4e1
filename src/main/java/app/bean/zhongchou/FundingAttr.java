/*
 * Plain data holder for one crowdfunding attribute, filled through its setters and read through
 * its getters, with no logic of its own. Callers can show name and summary at once, while val
 * holds HTML rather than plain text and matters only for attributes whose flag is true.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

/**
 * 众筹属性。flag 为 true 时有更多内容(val, 由 funding_queryAttrs 取得)。
 */
public class FundingAttr extends EntityObject {
	private int attrId;
	private String name;
	private String summary;//摘要
	private boolean flag;//是否有更多内容
	private String val;//详细内容(html)

	public int getAttrId() {
		return attrId;
	}

	public void setAttrId(int attrId) {
		this.attrId = attrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Check this before relying on getVal: when it is false the attribute has no further content
	 * to fetch.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
