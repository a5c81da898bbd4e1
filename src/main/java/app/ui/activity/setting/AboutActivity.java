/*
 * Static about page: it supplies activity_about as its layout and, in setupViews, sets the
 * about-us title and shows the back button.
 */
package app.ui.activity.setting;

import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;

/**
 * 关于我们
 */
public class AboutActivity extends TitleBarActivity {

	@Override
	public int getContentView() {
		return R.layout.activity_about;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_aboutUs);
		showBackwardView(0, true);
	}
}
