/*
 * A PageView subclass that only passes its context, a fixed key string and the value 1 to its
 * parent.
 */
package app.ui.activity.quanzi;

import android.content.Context;

import app.ui.activity.quanzi.vewpage.PageView;

public class QuanPageView extends PageView{
	
	
	public QuanPageView(Context context) {
		super(context, "topic_CategoryChild_1", 1);
	}

}
