/*
 * Groups a list of TypeChild entries under an id and a name; setChild keeps the caller's list
 * reference and getChild returns it, so edits on either side show in both.
 */
package app.bean.common;

import java.util.List;

import com.common.library.android.basic.EntityObject;

/**
 * 分类的一组，child 为其子项。
 */
public class TypeFather extends EntityObject {
	private int id;
	private String name;
	private List<TypeChild> child;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TypeChild> getChild() {
		return child;
	}

	public void setChild(List<TypeChild> child) {
		this.child = child;
	}
}
