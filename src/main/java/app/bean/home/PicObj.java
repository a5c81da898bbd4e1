/*
 * Read-only picture record of path, url, type and param; getType and getParam return raw ints with
 * no check against the listed type codes.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 轮播图或服务图片。type：1 商品 2 服务者 3 圈子 4 众筹，param 为对应的 id。
 */
public class PicObj extends EntityObject {
	private String path;
	private int type;
	private int param;
	private String url;

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public int getParam() {
		return param;
	}

	public String getUrl() {
		return url;
	}
}
