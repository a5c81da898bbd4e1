/*
 * Shows one of two content groups, works or services, based on a radio group in the host
 * activity's title bar. It also tells the host StartActivity which search screen to open for the
 * current choice. The host must be a StartActivity and must contain radioGroup_titleAcivity.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ui.BaseFragment;
import app.ui.activity.StartActivity;
import app.ui.activity.server.SearchServerActivity;
import app.ui.activity.server.SellerCategoryActivity;
import app.ui.activity.server.ServicerServerView;
import app.ui.activity.server.WorksServerView;

import com.obtatro.dinghong.R;

public class ServerFragment extends BaseFragment {
	ViewGroup worksGroup, servicesGroup;
	RadioGroup radioGroup;
	WorksServerView worksServerView;
	ServicerServerView serverView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_server, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up in the activity rather than in the fragment's view, because the radio group
		// lives in the shared title bar.
		radioGroup = (RadioGroup) getActivity().findViewById(R.id.radioGroup_titleAcivity);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		worksGroup = (ViewGroup) view.findViewById(R.id.linearLayout_serverWorksFragment_contentWorks);
		servicesGroup = (ViewGroup) view.findViewById(R.id.linearLayout_serverServicesFragment_contentServices);

		worksServerView = new WorksServerView(getActivity(), this, null);
		serverView = new ServicerServerView(getActivity(), this, null);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		worksGroup.setVisibility(View.VISIBLE);
		servicesGroup.setVisibility(View.GONE);
	}

	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button 1 shows works and searches with SearchServerActivity; button 2 shows services
			// and uses SellerCategoryActivity; any other id changes nothing.
			StartActivity startActivity = (StartActivity) getActivity();
			switch (group.getCheckedRadioButtonId()) {
			case R.id.RadioButton_titleBarAcivity_btn1:
				worksGroup.setVisibility(View.VISIBLE);
				servicesGroup.setVisibility(View.GONE);
				startActivity.setSearchClass(SearchServerActivity.class);
				break;
			case R.id.RadioButton_titleBarAcivity_btn2:
				worksGroup.setVisibility(View.GONE);
				servicesGroup.setVisibility(View.VISIBLE);
				startActivity.setSearchClass(SellerCategoryActivity.class);
				break;
			default:
				break;
			}
		}
	};
}
