/*
 * Holds one city as an int id, a display name and several string attributes; setters exist only
 * for py, name and pinYinName, so no method here changes cityId, hot or isValit after
 * construction.
 */
package app.bean;

import com.common.library.android.basic.EntityObject;

/**
 * 城市，py为拼音(首字母大写)，pinYinName为排序时使用的拼音
 */
public class City extends EntityObject {
	private int cityId;
	private String py;
	private String name;
	private String hot;
	private String isValit;
	private String pinYinName;

	public City() {
	}

	/**
	 * Leaves py, hot, isValit and pinYinName null.
	 */
	public City(int cityId, String name) {
		this.cityId = cityId;
		this.name = name;
	}

	public City(int cityId, String py, String name, String hot, String isValit, String pinYinName) {
		this.cityId = cityId;
		this.py = py;
		this.name = name;
		this.hot = hot;
		this.isValit = isValit;
		this.pinYinName = pinYinName;
	}

	/**
	 * The no-argument constructor leaves cityId at 0, and only a constructor can set it.
	 */
	public int getCityId() {
		return cityId;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHot() {
		return hot;
	}

	public String getIsValit() {
		return isValit;
	}

	public String getPinYinName() {
		return pinYinName;
	}

	public void setPinYinName(String pinYinName) {
		this.pinYinName = pinYinName;
	}
}
