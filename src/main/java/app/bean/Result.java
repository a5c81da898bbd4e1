/*
 * Holds the numeric code and text message shared by every result type that extends it; a new
 * instance has code 0 and a null message.
 */
package app.bean;

import com.common.library.android.basic.EntityObject;

/**
 * 接口返回的公共部分，code为0表示成功
 */
public class Result extends EntityObject {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
