/*
 * Shows a block of text on a screen titled "详细内容" with a back control. The text arrives as the
 * "Content" extra and is laid out by StaticMethood.setMsgContentTextView rather than being set on
 * the view directly.
 */
package app.ui.activity.quanzi;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.quanzi.Topic;
import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

public class TextContentActivity extends TitleBarActivity {
	LinearLayout textContentLayout;
	TextView textView;
	Topic topic;

	@Override
	public int getContentView() {
		return R.layout.activity_textcontent;
	}

	@Override
	public void setupViews() {
		setTitle("详细内容");
		showBackwardView(0, true);
		textContentLayout = (LinearLayout) findViewById(R.id.LinearLayout_textContentActivity_content);
		textView = (TextView) findViewById(R.id.textview_topicDetailHead_content);
		// The string is read through the base class's typed bundle lookup, so its null handling is
		// whatever getBundle returns.
		String contentString = getBundle("Content", String.class);
		StaticMethood.setMsgContentTextView(this,contentString, textView);
	}
}
