/*
 * Test helpers that start the in-process StubServer and run the main looper until asynchronous
 * responses reach the UI. They also open activities, count list rows, and read or add server table
 * rows. A test calls server() once, before the app loads AppConfig, then opens screens and uses
 * waitFor or settle, because results arrive only as main-looper messages. Every helper here that
 * touches a table holds the StubServer.get() instance's monitor while it does so.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

import app.bean.mine.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.util.AppConfig;

import stubserver.StubServer;

/** 测试环境: 进程内启动替代后台, 等待异步请求完成; 打开页面、读列表与后台表、登录新会员. */
public final class Env {
	private Env() {
	}

	/** 启动替代后台 (须在 AppConfig 载入前调用); 应用的静态状态回到新启动时: 全部城市, 未登录. */
	public static StubServer server() {
		StubServer server;
		try {
			server = StubServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		AppConfig.CITY_SERVER = "";
		AppConfig.user = null;
		return server;
	}

	/** 处理主线程消息直到条件成立, 最多 10 秒. */
	public static void waitFor(BooleanSupplier cond) {
		// Each pass runs the main looper, tests the condition, then sleeps 20 ms so other threads
		// can post more work. The deadline is checked only after a failed test, so a condition
		// that is already true still passes at the deadline.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** 让请求跑完: 处理主线程消息一段时间. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle runs messages posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 上一个页面打开的下一个页面 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A started activity is required: if none was started, the intent is null and getComponent
		// throws.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	public static ListView list(View root, int id) {
		return ((PullToRefreshViewPageListView) root.findViewById(id)).getRefreshableView();
	}

	/** 列表中的数据行数 (不算头尾) */
	public static int rows(ListView lv) {
		// The ListView adapter counts headers and footers, so they are subtracted: 12 entries with
		// one header and one footer give 10 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** 替代后台表中满足条件的行 */
	public static List<JsonObject> table(String name, Predicate<JsonObject> cond) {
		List<JsonObject> list = new ArrayList<>();
		synchronized (StubServer.get()) {
			for (JsonElement e : StubServer.get().table(name)) {
				if (cond.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** 新会员登录 */
	public static int login() {
		int id;
		synchronized (StubServer.get()) {
			id = 0;
			// The new id is one above the largest memberId in the table, so it never matches an
			// existing row; an empty table gives 1.
			for (JsonElement e : StubServer.get().table("member")) id = Math.max(id, e.getAsJsonObject().get("memberId").getAsInt());
			id++;
			JsonObject m = new JsonObject();
			m.addProperty("memberId", id);
			m.addProperty("nickName", "会员" + id);
			m.addProperty("img", "");
			StubServer.get().table("member").add(m);
		}
		// Only memberId is set on the User placed in AppConfig.user.
		User user = new User();
		user.setMemberId(id);
		AppConfig.user = user;
		return id;
	}
}
