/*
 * Shows works matching the "keyword" extra: the back button is shown, the keyword becomes the
 * title, and a WorksServerView built with it fills the layout.
 */
package app.ui.activity.server;

import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;

public class ServerSearchResultActivity extends TitleBarActivity
{
	WorksServerView worksServerView;

	@Override
	public int getContentView()
	{
		return R.layout.activity_server_searche_result;
	}

	@Override
	public void setupViews()
	{
		showBackwardView(0, true);
		String keyword = getBundle("keyword", String.class);
		setTitle(keyword);
		worksServerView = new WorksServerView(this, this,keyword);
	}
}
