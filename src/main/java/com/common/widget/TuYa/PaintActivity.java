/*
 * Hosts two drawing screens as tabs, FingerActivity and TuyaActivity, each shown as an embedded
 * activity. Both tab intents copy the launcher's extras so each screen sees the same file path.
 * The host starts on the first tab.
 */
package com.common.widget.TuYa;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.common.widget.android.R;

public class PaintActivity extends TabActivity {

	private TabHost tabHost;
	private LayoutInflater mLayoutInflater;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuya_paint_layout);
		mLayoutInflater = LayoutInflater.from(this);
		tabHost = getTabHost();
		// Each tab gets the caller's extras, so it saves to the caller's "filePath".
		Intent intent = new Intent(this, FingerActivity.class).putExtras(getIntent());
		// The tag strings only tell the tabs apart inside the TabHost; each indicator is the
		// inflated layout for that index.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab1")
				.setIndicator(getTabItemView(0)).setContent(intent);
		tabHost.addTab(spec);

		Intent intent2 = new Intent(this, TuyaActivity.class).putExtras(getIntent());
		spec = tabHost.newTabSpec("tab2").setIndicator(getTabItemView(1))
				.setContent(intent2);
		tabHost.addTab(spec);
		// The first tab (FingerActivity) opens by default.
		tabHost.setCurrentTab(0);
	}
	/**
	 * Inflates the left indicator for index 0 and the right one for index 1. Any other index
	 * returns null.
	 */
	private View getTabItemView(int index) {
		View view = null;
		if (index == 0) {
			view = mLayoutInflater.inflate(R.layout.tuya_tab_item_view_left,
					null);
		} else if (index == 1) {
			view = mLayoutInflater.inflate(R.layout.tuya_tab_item_view_right,
					null);
		}
		return view;
	}
	
}
