/*
 * Pairs an int id with a name, both with getters and setters; a new instance holds 0 and null.
 */
package app.bean.common;

import com.common.library.android.basic.EntityObject;

/**
 * 分类的子项。
 */
public class TypeChild extends EntityObject {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
