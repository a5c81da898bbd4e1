/*
 * A seller record with ids, texts, counters and a score, all read through getters; gzFlag alone
 * has a setter.
 */
package app.bean.server;

import com.common.library.android.basic.EntityObject;

/**
 * 服务者（商家）。gzFlag 为 0 表示未关注，latlong 为 "经度,纬度"。
 */
public class SellerObj extends EntityObject {
	private int sellerId;
	private String name;
	private int grade;
	private String address;
	private String pic;
	private int visits;
	private int serviceNum;
	private int collections;
	/**
	 * hpCnt, zpCnt and cpCnt are three separate counters; nothing here totals them or checks them
	 * against other counts.
	 */
	private int hpCnt;
	private int zpCnt;
	private int cpCnt;
	private String description;
	private String sellRange;
	private String remark;
	private int gzFlag;
	/**
	 * latlong is one string; callers must split it at the comma and parse both halves themselves.
	 */
	private String latlong;
	private int recommend;
	private float score;

	public int getSellerId() {
		return sellerId;
	}

	public String getName() {
		return name;
	}

	public int getGrade() {
		return grade;
	}

	public String getAddress() {
		return address;
	}

	public String getPic() {
		return pic;
	}

	public int getVisits() {
		return visits;
	}

	public int getServiceNum() {
		return serviceNum;
	}

	public int getCollections() {
		return collections;
	}

	public int getHpCnt() {
		return hpCnt;
	}

	public int getZpCnt() {
		return zpCnt;
	}

	public int getCpCnt() {
		return cpCnt;
	}

	public String getDescription() {
		return description;
	}

	public String getSellRange() {
		return sellRange;
	}

	public String getRemark() {
		return remark;
	}

	public int getGzFlag() {
		return gzFlag;
	}

	/**
	 * Writes any int; callers switching state pass the new value themselves.
	 */
	public void setGzFlag(int gzFlag) {
		this.gzFlag = gzFlag;
	}

	public String getLatlong() {
		return latlong;
	}

	public int getRecommend() {
		return recommend;
	}

	public float getScore() {
		return score;
	}
}
