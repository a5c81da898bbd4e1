/*
 * A topic with ids, texts, images and counters read through getters; only praises and gzFlag can
 * be changed, and gzFlag is read back only as a boolean.
 */
package app.bean.quanzi;

import com.common.library.android.basic.EntityObject;

/**
 * 话题。pic 为以逗号分隔的图片路径，gzFlag 非 0 表示已关注。
 */
public class Topic extends EntityObject {
	private int topicId;
	private int categoryId;
	private String title;
	private String content;
	private String headImg;
	private String pic;
	private int comments;
	private int praises;
	private int topNum;
	private String publishTime;
	private int gzFlag;

	public int getTopicId() {
		return topicId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getPic() {
		return pic;
	}

	public int getComments() {
		return comments;
	}

	public int getPraises() {
		return praises;
	}

	/**
	 * Replaces the count; it does not add to it.
	 */
	public void setPraises(int praises) {
		this.praises = praises;
	}

	public int getTopNum() {
		return topNum;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public boolean isGz() {
		// Any non-zero value counts, so 2 or -1 give true; a new Topic gives false.
		return gzFlag != 0;
	}

	public void setGzFlag(int gzFlag) {
		this.gzFlag = gzFlag;
	}
}
