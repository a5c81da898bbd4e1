/*
 * Settings screen whose user row and logout button depend on whether AppConfig.user holds a
 * signed-in user. setupViews finds the views, routes their clicks to this activity's onClick, and
 * then calls viewInit to match the labels to the current login state. Tapping the user row opens
 * the login or password screen for a result, and an OK result refreshes the labels. Logging out
 * clears the shared user and refreshes the same way.
 */
package app.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.TitleBarActivity;
import app.ui.activity.mine.LoginActivity;
import app.ui.activity.mine.UpdatePWActivity;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

/**
 * 设置
 */
public class SetActivity extends TitleBarActivity {

	LinearLayout userKeyLayout;

	TextView userKeyTextView;

	LinearLayout feedBackLayout;

	LinearLayout aboutUsLayout;

	Button loginOutButton;

	@Override
	public int getContentView() {
		return R.layout.activity_set;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_tab_setting);
		showBackwardView(0, true);

		userKeyLayout = (LinearLayout) findViewById(R.id.LinearLayout_setActivity_userKey);
		userKeyTextView = (TextView) findViewById(R.id.textview_setActivity_userKey);
		feedBackLayout = (LinearLayout) findViewById(R.id.LinearLayout_setActivity_feedBack);
		aboutUsLayout = (LinearLayout) findViewById(R.id.LinearLayout_setActivity_aboutUs);
		loginOutButton = (Button) findViewById(R.id.button_setActivity_loginOut);

		userKeyLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		loginOutButton.setOnClickListener(this);
		// viewInit writes to loginOutButton and userKeyTextView, so it must run after the lookups
		// above.
		viewInit();
	}

	private void viewInit() {
		// With no user, the row reads as login and the logout button is removed from layout. With
		// a user, the row reads as password change and the button is shown.
		if (AppConfig.user == null) {
			loginOutButton.setVisibility(View.GONE);
			userKeyTextView.setText(getString(R.string.text_login));
		} else {
			loginOutButton.setVisibility(View.VISIBLE);
			userKeyTextView.setText(getString(R.string.text_updatePW));
		}
	}

	private void toUser() {
		Intent intent = null;
		// This uses the same null test as viewInit, so the row's label always matches the screen
		// it opens.
		if (AppConfig.user == null) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, UpdatePWActivity.class);
		}
		// Request code 0 is never checked on return. Any OK result from either screen triggers a
		// refresh.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result re-reads AppConfig.user. A cancelled return leaves the labels as they
		// were.
		if (resultCode == RESULT_OK) {
			viewInit();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.LinearLayout_setActivity_userKey:
			toUser();
			break;
		
		case R.id.LinearLayout_setActivity_aboutUs:
			intent = new Intent(getBaseContext(),AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.button_setActivity_loginOut:
			// Clearing the shared user and calling viewInit hides the logout button and switches
			// the row back to the login label.
			AppConfig.user = null;
			viewInit();
			break;
		default:
			break;
		}
	}
}
