/*
 * Title-bar activity with no layout resource and no view setup.
 */
package app.ui.activity.zhongchou;

import app.ui.TitleBarActivity;

public class ZhongChouServerHisPayActivity extends TitleBarActivity {

	@Override
	public int getContentView() {
		return 0;
	}

	@Override
	public void setupViews() {
	}

}
