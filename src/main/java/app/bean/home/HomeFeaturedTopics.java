/*
 * Read-only record of an int topicId, two titles and two image strings; no method here sets them,
 * so a new instance reads 0 and nulls.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 精选专题。
 */
public class HomeFeaturedTopics extends EntityObject {
	private int topicId;
	private String title;
	private String miniTitle;
	private String pic;
	private String showImage;

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getMiniTitle() {
		return miniTitle;
	}

	public String getPic() {
		return pic;
	}

	public String getShowImage() {
		return showImage;
	}
}
