/*
 * Robolectric tests of MainActivity against StubServer. They cover the home list and its paging,
 * the first screen of each of the five tabs, the mine tab counts, the search button on each tab,
 * the city picker and the back key. Each test gets a fresh MainActivity with no city and no user,
 * after 300 ms of looper work. Expected counts are read from the server tables through count, so
 * they follow the table data rather than fixed totals, and waitFor polls until the UI reaches
 * them.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import app.Env;
import app.bean.City;
import app.bean.home.HotServer;
import app.bean.mine.User;
import app.bean.quanzi.TopicRoomObj;
import app.bean.server.SellerObj;
import app.bean.zhongchou.ZhongChou;
import app.ui.activity.home.ServiceCategoryActivity;
import app.ui.activity.quanzi.TopicCategoryActivity;
import app.ui.activity.server.SearchServerActivity;
import app.ui.activity.server.SellerCategoryActivity;
import app.ui.activity.zhongchou.ZhongChouListActivity;
import app.ui.fragment.HomeFragment;
import app.ui.widget.TabView;
import stubserver.StubServer;

/** 启动: 主界面、五个标签的首屏、搜索按钮、城市选择、返回键 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainActivityTest {
	MainActivity activity;

	@BeforeClass
	public static void server() {
		Env.server();
	}

	@Before
	public void start() {
		// Reset before every test as well as once in Env.server, because a test in this class sets
		// AppConfig.user and the server is shared.
		AppConfig.CITY_SERVER = "";
		AppConfig.user = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Env.settle(300);
	}

	@Test
	public void startsOnHomeFilledFromServer() {
		TabView tabs = (TabView) activity.findViewById(R.id.view_tab);
		assertEquals(5, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals("鼎鸿", text(R.id.text_title));
		ListView list = list(R.id.refreshListView_homeFragment_list);
		// Exactly 10 HotServer rows means the first page has arrived; header items are not
		// HotServer, so rows skips them.
		Env.waitFor(() -> rows(list, HotServer.class).size() == 10);
		assertEquals(3, group(R.id.viewGroup_homeMain_imageGroup).getChildCount());
		assertEquals(3, group(R.id.linearLayout_HomeMain_hscrollViwe).getChildCount());
		// These fixed counts and the first title are what the seeded server tables are expected to
		// give.
		assertEquals("上门开锁", rows(list, HotServer.class).get(0).getTitle());
		// 上拉加载下一页, 下拉回到第一页
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
		PullToRefreshViewPageListView refresh = (PullToRefreshViewPageListView) activity.findViewById(R.id.refreshListView_homeFragment_list);
		home.onPullUpToRefresh(refresh);
		// Pull-up appends the next page, capped by the table: 25 service rows give min(20, 25) =
		// 20, while 14 rows stop at 14; a null value makes count take every row.
		Env.waitFor(() -> rows(list, HotServer.class).size() == Math.min(20, count("service", "area", null)));
		home.onPullDownToRefresh(refresh);
		// Pull-down replaces the list with the first page, so it drops back to 10 rather than
		// growing.
		Env.waitFor(() -> rows(list, HotServer.class).size() == 10);
	}

	@Test
	public void eachTabShowsItsOwnList() {
		tab(1);
		assertEquals("圈子", text(R.id.text_title));
		ViewGroup pager = group(R.id.viewpager_QuanZiFragment_viewpage);
		// The pager holds several pages as children; rowsIn adds up TopicRoomObj rows over all of
		// them, so any loaded page ends the wait.
		Env.waitFor(() -> rowsIn(pager, TopicRoomObj.class) > 0);
		group(R.id.linearLayout_QuanZiFragment_tap).getChildAt(2).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());

		tab(2);
		AdapterView<?> grid = ((PullToRefreshGridView) activity.findViewById(R.id.pullToRefreshGridView_serverWorksFragment)).getRefreshableView();
		Env.waitFor(() -> rows(grid, HotServer.class).size() == 10);
		// 价格升序: 第一行最便宜
		group(R.id.SortLinearLayout_serverSort).getChildAt(1).performClick();
		// Child 1 of the sort bar sorts by price ascending; the wait ends once the first row costs
		// 50.
		Env.waitFor(() -> rows(grid, HotServer.class).get(0).getSellPrice() == 50f);
		// btn2 switches the server tab from works to sellers, hiding the works content.
		activity.findViewById(R.id.RadioButton_titleBarAcivity_btn2).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_serverWorksFragment_contentWorks).getVisibility());
		ListView sellers = list(R.id.refreshListView_serverServicesFragment_list);
		Env.waitFor(() -> rows(sellers, SellerObj.class).size() == Math.min(10, count("seller", "area", null)));

		tab(3);
		ListView funding = list(R.id.refreshListView_zhongchouFragment_list);
		// Only statuses 1 to 4 are listed, so the expected count is the sum of those four counts,
		// capped at one page of 10: for example 3 + 4 + 2 + 5 = 14 gives 10.
		Env.waitFor(() -> rows(funding, ZhongChou.class).size() == Math.min(10, count("funding", "status", "1") + count("funding", "status", "2") + count("funding", "status", "3") + count("funding", "status", "4")));
		for (ZhongChou z : rows(funding, ZhongChou.class)) assertFalse("0".equals(z.getStatus()));
		assertEquals(2, group(R.id.viewGroup_zhongChouFragment_imageGroup).getChildCount());
		activity.findViewById(R.id.textView_zhongChouFragment_1).performClick();
		// The text view opens ZhongChouListActivity; only the started intent is checked, and the
		// activity is not built.
		assertEquals(ZhongChouListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tab(4);
		// On the mine tab the collect count reads "0" and the home title bar is hidden.
		assertEquals("0", text(R.id.textview_mineFragment_myCollect));
		assertEquals(View.GONE, activity.findViewById(R.id.LinearLayout_homeTitle).getVisibility());
	}

	@Test
	public void mineShowsTheMembersCounts() {
		// The id comes from the table size, for example 12 members give 9012, code 13900009012 and
		// orders 90120 to 90122.
		int id = 9000 + StubServer.get().table("member").size();
		JsonObject m = new JsonObject();
		m.addProperty("memberId", id);
		m.addProperty("memberCode", "1390000" + id);
		m.addProperty("levelId", 2);
		StubServer.get().table("member").add(m);
		// Two of the three orders have status 20, and the wait below expects the daiFaHuo count to
		// be 2.
		int[] statuses = { 10, 20, 20 };
		for (int i = 0; i < statuses.length; i++) {
			int status = statuses[i];
			JsonObject o = new JsonObject();
			o.addProperty("orderId", id * 10 + i);
			o.addProperty("memberId", id);
			o.addProperty("status", status);
			StubServer.get().table("order").add(o);
		}
		// The user is built from the same JSON as the server row, so the code shown must equal its
		// memberCode.
		AppConfig.user = JsonUtils.objectFromJson(m.toString(), User.class);
		tab(4);
		Env.waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.orderButton_mineFragment_daiFaHuo)
				.findViewById(R.id.textview_mineOrder_num)).getText().toString()));
		assertEquals("1390000" + id, text(R.id.textView_mineFragment_code));
		assertEquals("0", text(R.id.textview_mineFragment_myCollect));
	}

	@Test
	public void searchButtonOpensTheTabsSearchScreen() {
		// Index i matches tab i: tabs 0 to 2 each open their own search screen.
		Class<?>[] screens = { ServiceCategoryActivity.class, TopicCategoryActivity.class, SearchServerActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tab(i);
			activity.findViewById(R.id.button_search).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// After btn2 switches the server tab to sellers, the same button opens
		// SellerCategoryActivity instead.
		activity.findViewById(R.id.RadioButton_titleBarAcivity_btn2).performClick();
		activity.findViewById(R.id.button_search).performClick();
		android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SellerCategoryActivity.class.getName(), intent.getComponent().getClassName());
		// 搜索界面已注册, 能打开
		assertEquals("搜索", ((TextView) Robolectric.buildActivity(SellerCategoryActivity.class, intent).setup().get()
				.findViewById(R.id.text_title)).getText().toString());
		tab(3);
		// On tab 3 the search button is INVISIBLE rather than GONE, so it keeps its space in the
		// title bar.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_search).getVisibility());
	}

	@Test
	public void cityPickerFiltersJumpsAndReloadsHome() {
		// 拼音小写的城市, 其中两个同音
		JsonArray added = JsonParser.parseString("[{cityId:90,py:'anqing',name:'安庆'},{cityId:91,py:'taizhou',name:'台州'},{cityId:92,py:'taizhou',name:'泰州'}]").getAsJsonArray();
		StubServer.get().table("city").addAll(added);
		activity.findViewById(R.id.text_left).performClick();
		View picker = activity.findViewById(R.id.letterIndex_startActivity);
		assertEquals(View.VISIBLE, picker.getVisibility());
		ListView cities = (ListView) picker.findViewById(R.id.listView_LetterIndex);
		// Letter heading items are added to the cities, so once loaded the adapter holds more
		// entries than the city table.
		Env.waitFor(() -> cities.getAdapter().getCount() > StubServer.get().table("city").size());
		assertEquals("#", ((City) cities.getAdapter().getItem(0)).getName());
		// Position 0 is the "#" heading and cannot be clicked; position 1 is a city and can.
		assertTrue(cities.getAdapter().isEnabled(1) && !cities.getAdapter().isEnabled(0));
		// 字母条占满代码所分的高度, 最后的 Z 也按得到; 按住 G 跳到 G 开头的城市
		ViewGroup strip = (ViewGroup) picker.findViewById(R.id.layout_LetterIndex);
		// Child 26 is the last of 27 slots ("#" plus A to Z), and its bottom must lie inside the
		// strip.
		assertTrue(strip.getChildAt(26).getBottom() <= strip.getHeight());
		int x = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('G');
		// G is at index 7, so with letter slots of height h the touch falls one pixel into G's
		// slot at 7h + 1; for example, h = 20 gives 141.
		float y = strip.getChildAt(x).getLayoutParams().height * x + 1;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		// Running the looper for 100 ms lets the list finish jumping before the first visible
		// position is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("G", ((City) cities.getAdapter().getItem(cities.getFirstVisiblePosition())).getName());
		// 拼音小写的 A 也跳得到; 同音的两城各列一次
		strip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, strip.getChildAt(1).getLayoutParams().height + 1, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("a", ((City) cities.getAdapter().getItem(cities.getFirstVisiblePosition())).getName());
		// 泰州 is listed once even though it shares its py with 台州.
		assertEquals(1, named(cities, "泰州"));
		EditText search = (EditText) picker.findViewById(R.id.editText_LetterIndex_seacher);
		search.setText("州");
		// The filtered count of 13 includes heading items as well as cities.
		assertEquals(13, cities.getAdapter().getCount());
		search.setText("泰");
		// "泰" matches only one of the two cities that share a py.
		assertEquals(1, named(cities, "泰州") + named(cities, "台州"));
		search.setText("门");
		// "门" leaves one heading and one city, so position 1 is that city, and clicking it picks
		// 厦门.
		assertEquals(2, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 1);
		assertEquals("厦门", text(R.id.text_left));
		// The choice is kept under CITY_SERVER in the "dinghong" preferences file.
		assertEquals("厦门", activity.getSharedPreferences("dinghong", Context.MODE_PRIVATE).getString("CITY_SERVER", ""));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, picker.getVisibility());
		ListView list = list(R.id.refreshListView_homeFragment_list);
		// With a city chosen, home lists services whose area is 厦门 or empty, up to 10; for
		// example, 6 plus 3 gives 9.
		Env.waitFor(() -> rows(list, HotServer.class).size() == Math.min(10, count("service", "area", "厦门") + count("service", "area", "")));
		for (HotServer s : rows(list, HotServer.class)) assertTrue(s.getSellerPhone().startsWith("0592") || s.getSellerPhone().startsWith("400"));
		for (JsonElement c : added) StubServer.get().table("city").remove(c);
	}

	private static int named(ListView list, String name) {
		// Counts City rows with exactly this name, so headings and other types are ignored.
		return (int) rows(list, City.class).stream().filter(c -> name.equals(c.getName())).count();
	}

	@Test
	public void backClosesThePickerThenTwoPressesLeave() {
		activity.findViewById(R.id.text_left).performClick();
		// The first back press only closes the open picker; the second only shows a toast.
		back();
		assertEquals(View.GONE, activity.findViewById(R.id.letterIndex_startActivity).getVisibility());
		assertFalse(activity.isFinishing());
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The third press reaches System.exit(0). A SecurityManager that refuses exit turns it
		// into a SecurityException, so the test JVM keeps running. It allows every other
		// permission, including putting the old manager back in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			back();
		} catch (SecurityException e) {
			// System.exit(0) 被拦下
		} finally {
			System.setSecurityManager(old);
		}
		// finish must happen before the exit attempt, since the exception stops everything after
		// it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchingTabsClosesTheOpenPicker() {
		activity.findViewById(R.id.text_left).performClick();
		tab(1);
		assertEquals(View.GONE, activity.findViewById(R.id.letterIndex_startActivity).getVisibility());
	}

	private void back() {
		// onKeyDown is called directly, so only the activity's own key handling is exercised.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void tab(int index) {
		((TabView) activity.findViewById(R.id.view_tab)).getChildAt(index).performClick();
		// 100 ms of looper work lets the new tab show its views and send its requests.
		Env.settle(100);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ViewGroup group(int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	private ListView list(int id) {
		return ((PullToRefreshViewPageListView) activity.findViewById(id)).getRefreshableView();
	}

	/** 后台表中 field 等于 value (value 为 null 时不限) 的行数 */
	private static int count(String table, String field, String value) {
		int n = 0;
		for (com.google.gson.JsonElement e : StubServer.get().table(table)) {
			// Req.has decides whether a row's field matches; a null value counts every row.
			if (value == null || stubserver.Req.has(e.getAsJsonObject(), field, value)) n++;
		}
		return n;
	}

	/** 列表中某类的数据行 (不含列表头) */
	static <T> List<T> rows(AdapterView<?> list, Class<T> type) {
		List<T> rows = new ArrayList<T>();
		// The null adapter check gives an empty list while a list has no adapter yet, so waitFor
		// just keeps polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (type.isInstance(o)) rows.add(type.cast(o));
		}
		return rows;
	}

	private static int rowsIn(ViewGroup pager, Class<?> type) {
		int n = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Every pager page must contain refreshListView_quanZiRecommend_list; a page without
			// it makes getRefreshableView throw.
			ListView l = ((PullToRefreshViewPageListView) page.findViewById(R.id.refreshListView_quanZiRecommend_list)).getRefreshableView();
			n += rows(l, type).size();
		}
		return n;
	}
}
