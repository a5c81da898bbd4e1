/*
 * Shows search results for a keyword passed in the launching bundle and uses it as the screen
 * title. The "searchType" extra picks one of two content groups: "works" shows the works group and
 * builds a WorksServerView, and any other value shows the services group and builds a
 * ServicerServerView.
 */
package app.ui.activity.server;

import android.view.View;
import android.view.ViewGroup;

import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;

public class SeacherActivity extends TitleBarActivity
{
	ViewGroup worksGroup,servicesGroup;
	WorksServerView worksServerView;
	ServicerServerView serverView;

	@Override
	public int getContentView()
	{
		return R.layout.activity_servicesell_seacheractivity;
	}

	@Override
	public void setupViews()
	{
		
		String keyword=getBundle("keyword", String.class);
		String searchType=getBundle("searchType", String.class);
		setTitle(keyword);
		showBackwardView(0, true);
		worksGroup=(ViewGroup)findViewById(R.id.linearLayout_serverWorksFragment_contentWorks);
		servicesGroup=(ViewGroup)findViewById(R.id.linearLayout_serverServicesFragment_contentServices);
		
		// Only the group matching the search type stays visible, and only that type's view object
		// is created; the field for the other type stays null.
		if(searchType.equals("works"))
		{
			worksGroup.setVisibility(View.VISIBLE);
			servicesGroup.setVisibility(View.GONE);
			worksServerView=new WorksServerView(this,this,keyword);
		}else{
			worksGroup.setVisibility(View.GONE);
			servicesGroup.setVisibility(View.VISIBLE);
			serverView=new ServicerServerView(this,this,keyword);
		}
	}
}
