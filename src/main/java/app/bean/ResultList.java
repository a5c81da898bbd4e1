/*
 * Like PubResult, but its payload is a DataList wrapper, so the items sit at
 * getData().getDataList().
 */
package app.bean;

/**
 * data为列表的返回结果：{"code":0,"message":"","data":{"dataList":[...]}}
 */
public class ResultList<T> extends Result {
	private DataList<T> data;

	public DataList<T> getData() {
		return data;
	}

	public void setData(DataList<T> data) {
		this.data = data;
	}
}
