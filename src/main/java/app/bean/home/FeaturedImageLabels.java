/*
 * Holds a position pair and a serviceId as ints, read through getters only; all three default to
 * 0.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 专题图片上的标签，_left/_top 为原图上的像素位置。
 */
public class FeaturedImageLabels extends EntityObject {
	private int _left;
	private int _top;
	private int serviceId;

	public int get_left() {
		return _left;
	}

	public int get_top() {
		return _top;
	}

	public int getServiceId() {
		return serviceId;
	}
}
