/*
 * Read-only pair of an int searcheId and a keyword string, defaulting to 0 and null.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 热门搜索词。
 */
public class Hotwords extends EntityObject {
	private int searcheId;
	private String keyword;

	public int getSearcheId() {
		return searcheId;
	}

	public String getKeyword() {
		return keyword;
	}
}
