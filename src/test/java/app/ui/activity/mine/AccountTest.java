/*
 * Drives the login, registration, password reset and password change screens under Robolectric,
 * checking toasts, field text and the StubServer rows each step leaves behind. Before any test
 * runs, a JVM-wide CookieHandler is installed that records every URI the app's connections ask
 * cookies for. After each flow, noPasswordInUrls checks that list to confirm no password went into
 * a query string. The handler is removed when the class finishes. Each test makes its own member
 * from a fresh phone() number, so tests never share the rows they assert on.
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import app.Env;

/** 注册, 登录, 找回与修改密码 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/** 应用请求过的地址 (连接发请求前向 CookieHandler 取 cookie 时看到) */
	static final List<String> urls = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void server() {
		Env.server();
		// The default handler is global to the JVM. get sends no cookies and put ignores
		// responses, so the handler only observes requests.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				urls.add(uri.toString());
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
	}

	@AfterClass
	public static void noCookies() {
		// Clears the default handler so test classes that run later do not keep adding to urls.
		CookieHandler.setDefault(null);
	}

	/** 密码只在请求体里, 不在地址里 */
	static void noPasswordInUrls() {
		// Lowercases the joined list, so any casing of pwd= in any recorded URI fails the test.
		// The failure message shows every URI.
		assertFalse(urls.toString(), urls.toString().toLowerCase().contains("pwd="));
	}

	static String smsCode(String phone) {
		// The code row appears only after the app's request is served, so this polls until a
		// mine_smsCode row whose code column equals the phone exists, then reads its regCode.
		Env.waitFor(() -> row("mine_smsCode", "code", phone) != null);
		return row("mine_smsCode", "code", phone).get("regCode").getAsString();
	}

	@Test
	public void register() {
		// Starts with no user in AppConfig.
		AppConfig.user = null;
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.textView_loginActivity_register);
		RegisterActivity a = next(login, RegisterActivity.class);
		click(a, R.id.TextView_commonActivity_Protocol);
		assertEquals("RegisterText", shadowOf(a).getNextStartedActivity().getStringExtra("code"));
		// 已注册的号码在离开输入框时被清除
		type(a, R.id.editText_registerActivity_phone, "13800000001");
		// The focus listener is called directly because setText does not move focus. 13800000001
		// must already exist in the server data, as the toast assertion shows.
		a.onFocusChangeListener.onFocusChange(a.phoneEditText, false);
		toast("该手机号已注册");
		assertEquals("", text(a, R.id.editText_registerActivity_phone));

		String phone = phone();
		type(a, R.id.editText_registerActivity_phone, phone);
		click(a, R.id.button_registerActivity_getYanZhengMa);
		String code = smsCode(phone);
		// "12345" has five characters, one below the minimum the toast names, so registration is
		// refused before the code is checked.
		type(a, R.id.editText_registerActivity_password, "12345");
		type(a, R.id.editText_registerActivity_yanZhengMa, code);
		a.protocolCheckBox.setChecked(true);
		click(a, R.id.button_registerActivity_regisiter);
		toast("密码位数在6-14位之间");
		type(a, R.id.editText_registerActivity_password, "abc123");
		// The password is now valid but the code has an extra x, so registration fails, and the
		// null row shows no member was created.
		type(a, R.id.editText_registerActivity_yanZhengMa, "x" + code);
		click(a, R.id.button_registerActivity_regisiter);
		toast("验证码错误");
		assertNull(row("member", "memberCode", phone));

		type(a, R.id.editText_registerActivity_yanZhengMa, code);
		type(a, R.id.editText_registerActivity_myTuiJianRen, "13800000001");
		click(a, R.id.button_registerActivity_regisiter);
		toast("注册成功");
		// Moves the main-looper clock 1000 ms so a delayed start of LoginActivity has run before
		// next() looks for it.
		later(1000);
		LoginActivity again = next(a, LoginActivity.class);
		assertEquals(phone, text(again, R.id.editText_loginActivity_phone));
		assertEquals(1, row("member", "memberCode", phone).get("upMemberId").getAsInt());
		noPasswordInUrls();
	}

	@Test
	public void loginRemembersAndRefusesAWrongPassword() {
		AppConfig.user = null;
		String phone = phone();
		member(phone, 0);
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.editText_loginActivity_phone, phone);
		// member() gives every member the password 123456, so 654321 is refused and AppConfig.user
		// stays null.
		type(a, R.id.editText_loginActivity_password, "654321");
		click(a, R.id.button_loginActivity_login);
		toast("账号或密码错误");
		assertNull(AppConfig.user);

		type(a, R.id.editText_loginActivity_password, "123456");
		a.rememberBox.setChecked(true);
		click(a, R.id.button_loginActivity_login);
		toast("登录成功");
		assertEquals(phone, AppConfig.user.getMemberCode());
		// Because the remember box was checked, a freshly built login screen comes up with both
		// phone and password filled in.
		LoginActivity again = open(LoginActivity.class, null);
		assertEquals(phone, text(again, R.id.editText_loginActivity_phone));
		assertEquals("123456", text(again, R.id.editText_loginActivity_password));
		noPasswordInUrls();
	}

	@Test
	public void resetThenChangePassword() {
		String phone = phone();
		member(phone, 0);
		RestPWActivity r = open(RestPWActivity.class, null);
		type(r, R.id.editText_resetPWActivity_phone, phone);
		click(r, R.id.button_resetPWActivity_getYanZhengMa);
		type(r, R.id.editText_resetPWActivity_yanZhengMa, smsCode(phone));
		type(r, R.id.editText_resetPWActivity_password, "newpw1");
		type(r, R.id.editText_resetPWActivity_password_two, "newpw2");
		click(r, R.id.button_resetPWActivity_updateConfirm);
		toast("两次密码输入不一致");
		type(r, R.id.editText_resetPWActivity_password_two, "newpw1");
		click(r, R.id.button_resetPWActivity_updateConfirm);
		toast("重置成功");
		// The member row's pwd column holds the new password as typed, so it can be compared
		// directly.
		assertEquals("newpw1", row("member", "memberCode", phone).get("pwd").getAsString());

		login(phone, "newpw1");
		UpdatePWActivity u = open(UpdatePWActivity.class, null);
		// 123456 was the original password but the reset replaced it, so the change is refused as
		// a wrong original password.
		type(u, R.id.editText_updatePWActivity_YuanPassword, "123456");
		type(u, R.id.editText_updatePWActivity_password, "third3");
		type(u, R.id.editText_updatePWActivity_password_two, "third3");
		click(u, R.id.button_updatePWActivity_updateConfirm);
		toast("原密码错误");
		type(u, R.id.editText_updatePWActivity_YuanPassword, "newpw1");
		click(u, R.id.button_updatePWActivity_updateConfirm);
		toast("修改成功");
		// A successful change finishes the screen. The login with third3 below proves the server
		// stored the new password.
		assertTrue(u.isFinishing());
		login(phone, "third3");
		noPasswordInUrls();
	}
}
