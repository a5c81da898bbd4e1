/*
 * Helpers for the home and server test classes, built on Env and StubServer. They reset the shared
 * statics, add a member and make it the current user, and trigger a list's pull-up listener. They
 * also filter server table rows and return the next started intent. Table access locks on the
 * StubServer instance, as Env does.
 */
package app.ui.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.Env;
import app.bean.mine.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtatro.dinghong.util.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** 首页与服务者测试的小工具: 登录一个新会员, 上拉加载, 取下一个被打开的页面. */
public final class HomeSrv {
	private HomeSrv() {
	}

	/** 启动替代后台; 全部城市, 未登录 (其他测试可能改过这两个静态值) */
	public static void up() {
		Env.server();
		AppConfig.CITY_SERVER = "";
		AppConfig.user = null;
	}

	/** 在替代后台加一个会员 (id 各测试不同) 并作为当前用户 */
	public static User login(int memberId) {
		JsonObject m = new JsonObject();
		m.addProperty("memberId", memberId);
		// cartId is set equal to memberId, both in the server row and in the User.
		m.addProperty("cartId", memberId);
		m.addProperty("nickName", "测试" + memberId);
		synchronized (StubServer.get()) {
			StubServer.get().table("member").add(m);
		}
		User user = new User();
		user.setMemberId(memberId);
		user.setCartId(memberId);
		AppConfig.user = user;
		return user;
	}

	/** 上拉: 交给列表的刷新监听, 和手势到底时一样 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pullUp(PullToRefreshBase<?> view) throws Exception {
		// The listener lives in PullToRefreshBase's private field mOnRefreshListener2 and is read
		// by reflection; a view with no OnRefreshListener2 set gives null, and the call fails.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
	}

	/** 替代后台 table 表中 key 为 value 的行 */
	public static List<JsonObject> rows(String table, String key, Object value) {
		List<JsonObject> list = new ArrayList<>();
		synchronized (StubServer.get()) {
			for (JsonElement e : StubServer.get().table(table)) {
				JsonObject o = e.getAsJsonObject();
				// The comparison is done on strings, so the value 1 matches both the number 1 and
				// the string "1"; rows without the key are skipped.
				if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) list.add(o);
			}
		}
		return list;
	}

	/** 该页面打开的下一个页面, 没有则为 null */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
