/*
 * Signs a user in with a phone code and a password. setupViews prefills the phone from the
 * UserName extra, or else both fields from stored preferences. The login button first copies and
 * checks the fields through checkInput and only then starts the post. A live successful answer
 * sets AppConfig.user, stores the credentials if remember is checked, returns RESULT_OK and
 * finishes after a short delay.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.bean.mine.UserResult;
import app.ui.TitleBarActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * 登入界面
 * 
 */
public class LoginActivity extends TitleBarActivity {
	/**
	 * Extra key callers use to pass in a phone number to prefill.
	 */
	public static final String UserName = "UserName";
	EditText phoneEditText, passwordText;
	TextView forgetPWTextView, registerTextView;
	Button loginButton;
	CheckBox rememberBox;
	String phoneString, passwordString;

	@Override
	public int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void setupViews() {

		showBackwardView(0, true);
		setTitle(R.string.login);
		phoneEditText = (EditText) findViewById(R.id.editText_loginActivity_phone);
		passwordText = (EditText) findViewById(R.id.editText_loginActivity_password);
		rememberBox = (CheckBox) findViewById(R.id.checkBox_loginActivity_remember);
		forgetPWTextView = (TextView) findViewById(R.id.textView_loginActivity_fogetPW);
		registerTextView = (TextView) findViewById(R.id.textView_loginActivity_register);
		loginButton = (Button) findViewById(R.id.button_loginActivity_login);
		// A passed-in number takes precedence; then the password field stays blank and the stored
		// credentials are not loaded.
		phoneString = getBundle(UserName, String.class);
		if (!Usual.f_isNullOrEmpty(phoneString)) {
			phoneEditText.setText(phoneString);
		} else {
			// 记住的账号和密码
			phoneEditText.setText(AppApplication.sharedPreferencesUntil.getString(AppConfig.Shared_UserCode, ""));
			passwordText.setText(AppApplication.sharedPreferencesUntil.getString(AppConfig.Shared_PassWord, ""));
		}
		registerTextView.setOnClickListener(this);
		forgetPWTextView.setOnClickListener(this);
		loginButton.setOnClickListener(this);

	}

	private void getLoginTask() {
		CommonStringTask commonStringTask = new CommonStringTask("post", "mine_Login");
		commonStringTask.addParamter("code", phoneString);
		commonStringTask.addParamter("pwd", passwordString);
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
			@Override
			public void onPostExecute(String result, boolean isCache) {
				UserResult userResult = JsonUtils.objectFromJson(result, UserResult.class);
				// Cached responses are ignored, so only a live server answer can sign the user in
				// or report a failure.
				if (!isCache) {
					if (ResultCode.isSuccess(userResult)) {
						// Stores exactly the values that were submitted, captured by checkInput,
						// not the fields' current text.
						if (rememberBox.isChecked()) {
							AppApplication.sharedPreferencesUntil.setString(AppConfig.Shared_UserCode,
									phoneString);
							AppApplication.sharedPreferencesUntil.setString(AppConfig.Shared_PassWord,
									passwordString);
						}
						ToastShow("登录成功");
						setResult(RESULT_OK);
						AppConfig.user = userResult.getData();
						// Finishing is delayed by 800 ms so the success toast appears before the
						// screen closes.
						getHandle().postDelayed(new Runnable() {

							@Override
							public void run() {
								finish();
							}
						}, 800);
					} else {
						setResult(RESULT_CANCELED);
						StaticMethood.ToastResult(LoginActivity.this, userResult, "", "请稍后重试");
					}

				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Mine_Login);
	}

	/**
	 * Copies both fields into the strings getLoginTask sends. An empty phone is reported before an
	 * empty password, and it returns true only when both are non-empty; there is no other format
	 * check.
	 */
	private boolean checkInput() {
		phoneString = phoneEditText.getText().toString();
		passwordString = passwordText.getText().toString();
		boolean isAllOk = false;
		if (Usual.f_isNullOrEmpty(phoneString)) {
			ToastShow("手机号码输入错误");
		} else if (Usual.f_isNullOrEmpty(passwordString)) {
			ToastShow("密码输入错误");
		} else {
			isAllOk = true;
		}
		return isAllOk;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.textView_loginActivity_fogetPW:
			intent = new Intent(getBaseContext(), RestPWActivity.class);
			startActivity(intent);
			break;
		case R.id.textView_loginActivity_register:
			intent = new Intent(getBaseContext(), RegisterActivity.class);
			startActivity(intent);
			// Register replaces this screen, while reset password opens on top of it.
			finish();
			break;
		case R.id.button_loginActivity_login:
			if (checkInput()) {
				getLoginTask();
			}
			break;
		default:
			break;
		}
	}
}
