/*
 * Adds one payload of type T to the code and message inherited from Result.
 */
package app.bean;

/**
 * data为单个对象的返回结果
 */
public class PubResult<T> extends Result {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
