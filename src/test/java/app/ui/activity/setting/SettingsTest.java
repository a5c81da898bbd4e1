/*
 * Walks SetActivity through a whole session with the Mine helpers. Logged out, it shows a login
 * entry and hides the logout button. Logging in through LoginActivity with a freshly prepared
 * member turns the entry into password change, and the about screen opens with a text back button.
 * Logging out clears AppConfig.user and restores the first state.
 */
package app.ui.activity.setting;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import app.Env;
import app.ui.activity.mine.LoginActivity;
import app.ui.activity.mine.UpdatePWActivity;

/** 设置: 登录或修改密码, 关于, 退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@Test
	public void loginAboutAndLogout() {
		// The test starts with no user, so the first label is the login one.
		AppConfig.user = null;
		SetActivity a = open(SetActivity.class, null);
		assertEquals("登录", text(a, R.id.textview_setActivity_userKey));
		assertEquals(View.GONE, a.findViewById(R.id.button_setActivity_loginOut).getVisibility());
		click(a, R.id.LinearLayout_setActivity_userKey);
		LoginActivity login = next(a, LoginActivity.class);
		// phone() and member(phone, 0) prepare an account on the server for the login typed below.
		String phone = phone();
		member(phone, 0);
		type(login, R.id.editText_loginActivity_phone, phone);
		type(login, R.id.editText_loginActivity_password, "123456");
		click(login, R.id.button_loginActivity_login);
		toast("登录成功");
		// Robolectric does not hand the login result back by itself, so it is delivered by hand.
		// The next assertion shows that SetActivity relabels the entry on RESULT_OK.
		shadowOf(a).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		assertEquals("修改密码", text(a, R.id.textview_setActivity_userKey));
		click(a, R.id.LinearLayout_setActivity_userKey);
		next(a, UpdatePWActivity.class);

		click(a, R.id.LinearLayout_setActivity_aboutUs);
		AboutActivity about = next(a, AboutActivity.class);
		assertEquals("关于我们", text(about, R.id.text_title));
		// 标题栏的返回键写着字, 不只是一块颜色
		assertEquals("返回", text(about, R.id.button_backward));

		click(a, R.id.button_setActivity_loginOut);
		// Logging out must clear AppConfig.user, not only change the screen.
		assertNull(AppConfig.user);
		assertEquals("登录", text(a, R.id.textview_setActivity_userKey));
		assertEquals(View.GONE, a.findViewById(R.id.button_setActivity_loginOut).getVisibility());
	}
}
