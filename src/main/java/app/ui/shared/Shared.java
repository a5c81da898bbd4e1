/*
 * Bean carrying the content of one share: title, text, image, link and site details, handed to the
 * one-click share. Any field left unset stays null; which fields each target platform uses is
 * decided outside this class.
 */
package app.ui.shared;

import com.common.library.android.basic.EntityObject;

/**
 * 分享内容,由BaseActivity.showShare交给一键分享。
 */
public class Shared extends EntityObject {
	private String title;// 标题
	private String titleUrl;// 标题的网络链接
	private String text;// 分享文本
	private String imageUrl;// 图片地址
	private String url;// 链接
	private String comment;// 评论
	private String site;// 网站名称
	private String siteUrl;// 网站地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getComment() {
		return comment;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
