/*
 * A room record with ids, titles, content, images, a visitor count and publish time; all are
 * read-only except pic, which setPic replaces.
 */
package app.bean.quanzi;

import com.common.library.android.basic.EntityObject;

/**
 * 圈子。
 */
public class TopicRoomObj extends EntityObject {
	private int topicroomId;
	private int categoryId;
	private String title;
	private String minTitle;
	private String content;
	private String pic;
	private String headImg;
	private int visitors;
	private String publishTime;

	public int getTopicroomId() {
		return topicroomId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getMinTitle() {
		return minTitle;
	}

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Stores the string as given, including null or an empty value.
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getVisitors() {
		return visitors;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
