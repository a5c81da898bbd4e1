/*
 * Read-only name and val string pair, both null in a new instance.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 服务属性：名称和值。
 */
public class ServiceAttrsObj extends EntityObject {
	private String name;
	private String val;

	public String getName() {
		return name;
	}

	public String getVal() {
		return val;
	}
}
