/*
 * Read-only comment record of four string fields exposed through getters only, so outside code
 * cannot change them and a new instance returns null from each.
 */
package app.bean.home;

import com.common.library.android.basic.EntityObject;

/**
 * 服务评论。
 */
public class CommentsObj extends EntityObject {
	private String nickName;
	private String img;
	private String createTime;
	private String content;

	public String getNickName() {
		return nickName;
	}

	public String getImg() {
		return img;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}
}
