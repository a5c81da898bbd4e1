/*
 * Wraps one list; getDataList returns the stored list itself, which is null until setDataList
 * runs.
 */
package app.bean;

import java.util.ArrayList;

import com.common.library.android.basic.EntityObject;

/**
 * 列表数据：{"dataList":[...]}
 */
public class DataList<T> extends EntityObject {
	private ArrayList<T> dataList;

	public ArrayList<T> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<T> dataList) {
		this.dataList = dataList;
	}
}
