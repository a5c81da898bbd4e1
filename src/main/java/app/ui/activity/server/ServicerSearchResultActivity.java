/*
 * Shows service providers matching the "keyword" extra: the keyword becomes the title, and a
 * ServicerServerView built with this activity and the keyword fills the layout.
 */
package app.ui.activity.server;

import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;

public class ServicerSearchResultActivity extends TitleBarActivity
{
	ServicerServerView serverView;
	@Override
	public int getContentView()
	{
		return R.layout.activity_service_searche_result;
	}

	@Override
	public void setupViews()
	{
		showBackwardView(0, true);
		String keyword=getBundle("keyword", String.class);
		setTitle(keyword);
		serverView=new ServicerServerView(this,this,keyword);
	}
}
