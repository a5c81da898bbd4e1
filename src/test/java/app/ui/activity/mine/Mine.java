/*
 * Static helpers shared by the "mine" Robolectric tests. They open activities and follow started
 * intents, type and click by view id, advance the main looper and wait for toasts, and read or add
 * rows in StubServer tables. open and click reset the toast history, so toast() only matches
 * toasts shown after the latest action. Table access locks the StubServer instance.
 */
package app.ui.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.Env;
import stubserver.StubServer;

/** "我的" 各测试共用的操作: 打开界面, 输入, 点击, 等待提示, 在替代后台建会员. */
public final class Mine {
	/**
	 * Counter appended to every generated phone number. It is changed only inside the synchronized
	 * phone().
	 */
	private static int seq;

	private Mine() {
	}

	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		ShadowToast.reset();
		// A null intent becomes an explicit intent for c. setup() runs the activity through
		// create, start and resume, and Env.settle(300) runs before it is returned.
		T a = Robolectric.buildActivity(c, intent == null ? new Intent(RuntimeEnvironment.getApplication(), c) : intent).setup().get();
		Env.settle(300);
		return a;
	}

	/** 打开 from 启动的下一个界面 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails at once if nothing was started or a different activity was. Otherwise the activity
		// is built with that same intent, so its extras carry over.
		if (i == null || !c.getName().equals(i.getComponent().getClassName())) throw new AssertionError("not started: " + c + " " + i);
		return open(c, i);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
	}

	/** 让主线程的时钟走过 ms (postDelayed 的任务随之执行) */
	public static void later(long ms) {
		// idleFor moves the paused main looper's clock forward and runs every task that falls due.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** 等到出现提示 text */
	public static void toast(String text) {
		Env.waitFor(() -> {
			// Each poll advances 50 ms so toasts posted with a delay get shown. showedToast
			// searches every toast since the last reset.
			later(50);
			return ShadowToast.showedToast(text);
		});
	}

	public static JsonObject row(String table, String key, Object value) {
		synchronized (StubServer.get()) {
			for (com.google.gson.JsonElement e : StubServer.get().table(table)) {
				JsonObject o = e.getAsJsonObject();
				// Values are compared as strings, so the int 5 matches a stored "5". The first
				// match is returned, or null when none matches.
				if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
			}
		}
		return null;
	}

	/** 列表有了 n 行后点第一行 */
	public static void clickFirst(com.handmark.pulltorefresh.library.PullToRefreshViewPageListView list, int n) {
		android.widget.ListView lv = list.getRefreshableView();
		// Header and footer views of the pull-to-refresh list are subtracted, so n counts data
		// rows only.
		Env.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		int h = lv.getHeaderViewsCount();
		// Position h is the first data row, after the headers, and its view is built from the
		// adapter.
		lv.performItemClick(lv.getAdapter().getView(h, null, lv), h, 0);
	}

	/** 加一行数据 */
	public static void add(String table, Object... kv) {
		JsonObject o = new JsonObject();
		// kv alternates key and value, and every value is stored as a string.
		for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		synchronized (StubServer.get()) {
			StubServer.get().table(table).add(o);
		}
	}

	/** 一个新手机号 */
	public static synchronized String phone() {
		// For example, nanoTime % 10000 = 123 with seq 7 gives 13901230007. seq keeps numbers from
		// the same instant different.
		return String.format("139%04d%04d", System.nanoTime() % 10000, ++seq);
	}

	/** 在后台建一个会员 (upMemberId 为推荐人, 0 为无), 返回其 memberId */
	public static int member(String phone, int upMemberId) {
		JsonObject m = new JsonObject();
		int id;
		synchronized (StubServer.get()) {
			id = 0;
			// Next id is the largest memberId plus one, worked out and added under the lock; an
			// empty table gives 1. Every member's password is 123456.
			for (com.google.gson.JsonElement e : StubServer.get().table("member")) id = Math.max(id, e.getAsJsonObject().get("memberId").getAsInt());
			id++;
			m.addProperty("memberId", id);
			m.addProperty("memberCode", phone);
			m.addProperty("pwd", "123456");
			m.addProperty("nickName", "会员" + id);
			m.addProperty("img", "");
			m.addProperty("emal", phone + "@example.com");
			m.addProperty("reqCode", "");
			m.addProperty("upMemberId", upMemberId);
			StubServer.get().table("member").add(m);
		}
		return id;
	}

	/** 在登录界面登录 */
	public static void login(String phone, String pwd) {
		LoginActivity a = open(LoginActivity.class, null);
		type(a, com.obtatro.dinghong.R.id.editText_loginActivity_phone, phone);
		type(a, com.obtatro.dinghong.R.id.editText_loginActivity_password, pwd);
		click(a, com.obtatro.dinghong.R.id.button_loginActivity_login);
		// Returns only after the success toast appears, so the login request has finished.
		toast("登录成功");
	}
}
