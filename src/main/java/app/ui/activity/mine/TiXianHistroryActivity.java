/*
 * Declares a TitleBarActivity whose getContentView returns 0 and whose setupViews does nothing.
 */
package app.ui.activity.mine;

import app.ui.TitleBarActivity;

/**
 * 提现历史
 */
public class TiXianHistroryActivity extends TitleBarActivity {

    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public void setupViews() {

    }
}
