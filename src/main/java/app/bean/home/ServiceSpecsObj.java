/*
 * Read-only spec record with an int specId and five strings, including the two prices.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 服务规格。price 为预付金额（字符串），labels 以逗号分隔。
 */
public class ServiceSpecsObj extends EntityObject {
	private int specId;
	private String name;
	private String minName;
	/**
	 * Prices stay strings, so callers must parse them before doing arithmetic.
	 */
	private String price;
	private String salePrice;
	private String labels;

	public int getSpecId() {
		return specId;
	}

	public String getName() {
		return name;
	}

	public String getMinName() {
		return minName;
	}

	public String getPrice() {
		return price;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getLabels() {
		return labels;
	}
}
