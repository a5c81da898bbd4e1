package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 替身（stand-in）：代替 ShareSDK 的一键分享界面。
 * show() 把标题、文字和链接交给 Android 的分享选择器（ACTION_SEND 包在 createChooser 里）。
 * 图片、评论、网站名称只属于各分享平台，纯文字分享用不到，不保存。
 */
public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String text;
	private String url;

	/**
	 * Empty in this stub; the real OnekeyShare uses this call to turn off single sign-on through
	 * the client app when authorizing.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		String link = url != null && url.length() > 0 ? url : titleUrl;
		StringBuilder content = new StringBuilder();
		if (text != null) {
			content.append(text);
		}
		if (link != null && link.length() > 0) {
			if (content.length() > 0) {
				content.append('\n');
			}
			content.append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, content.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
