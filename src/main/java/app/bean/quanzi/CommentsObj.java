/*
 * A topic comment whose fields are read through getters; only praisesNum can be changed.
 */
package app.bean.quanzi;

import com.common.library.android.basic.EntityObject;

/**
 * 话题评论。person 为评论者的会员 id。
 */
public class CommentsObj extends EntityObject {
	private int commentsId;
	private int person;
	private String nickName;
	private String img;
	private String content;
	private String createTime;
	private int commentsNum;
	private int praisesNum;

	public int getCommentsId() {
		return commentsId;
	}

	public int getPerson() {
		return person;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getCommentsNum() {
		return commentsNum;
	}

	public int getPraisesNum() {
		return praisesNum;
	}

	/**
	 * Overwrites the count with any int, with no increment or lower bound, so callers compute the
	 * new total: 4 becomes 5 only by passing 5.
	 */
	public void setPraisesNum(int praisesNum) {
		this.praisesNum = praisesNum;
	}
}
