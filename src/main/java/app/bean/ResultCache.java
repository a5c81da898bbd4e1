/*
 * Plain three-field row with a getter and setter for each; unlike the other beans it has no
 * superclass, and a new instance has id 0 and null strings.
 */
package app.bean;

/**
 * 接口结果的本地缓存(FinalDb表)，dataType为缓存类型，dataString为返回的原文
 */
public class ResultCache {
	private int id;
	private String dataType;
	private String dataString;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataString() {
		return dataString;
	}

	public void setDataString(String dataString) {
		this.dataString = dataString;
	}
}
