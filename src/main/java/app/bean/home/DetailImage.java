/*
 * Holds an image url and its text, both read-only and null in a new instance.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 详情图片及其说明文字。
 */
public class DetailImage extends EntityObject {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
