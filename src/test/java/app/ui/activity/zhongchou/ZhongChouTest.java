/*
 * Robolectric tests of the crowdfunding screens against the server started by Env.server().
 * AppConfig.user is cleared after every test so that logins do not carry over. Screens are opened
 * with the same Intent as the crowdfunding page tiles through tile(). List rows are found by
 * project name with row() and clicked with click(), and detail() chains a list search into
 * ZhongChouDetailActivity. After each tap the checks read both the views and the server tables
 * fundingAttention, fundingPraise and fundingOrder. One test finds the ZhongChouFragment banner
 * threads by their stack traces, to check that they stop and restart with the fragment's view.
 */
package app.ui.activity.zhongchou;

import static app.Env.list;
import static app.Env.login;
import static app.Env.next;
import static app.Env.open;
import static app.Env.rows;
import static app.Env.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import app.Env;
import app.bean.mine.User;
import app.bean.zhongchou.ZhongChou;
import app.ui.activity.WebViewActivity;
import app.ui.activity.mine.LoginActivity;
import app.ui.activity.mine.MySharedActivity;
import app.ui.fragment.ZhongChouFragment;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

/** 众筹: 列表, 详情, 买档位, 代付, 收益与我的众筹 */
@RunWith(RobolectricTestRunner.class)
public class ZhongChouTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@After
	public void logout() {
		// Tests log in through login() or by setting a User directly. Clearing it here keeps the
		// next test logged out.
		AppConfig.user = null;
	}

	/** 与众筹页的格子相同的 Intent */
	static Intent tile(Class<?> cls, String name, int type) {
		// Name is the screen title and Type is the list kind: the tests use 1 for equity and 3 for
		// service crowdfunding.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("Name", name);
		intent.putExtra("Type", type);
		return intent;
	}

	/** 名称为 name 的项目所在的行, 没有时 -1 */
	static int row(ListView lv, String name) {
		// Header and footer rows are skipped, so the index returned is an adapter position that
		// can go straight to performItemClick. With one header, the first project is position 1.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			if (name.equals(((ZhongChou) lv.getItemAtPosition(i)).getName())) return i;
		}
		return -1;
	}

	/** 列表第 position 行的画面 */
	static View view(ListView lv, int position) {
		// A fresh row view is built from the adapter, because the list may not have laid that row
		// out.
		return lv.getAdapter().getView(position, null, lv);
	}

	static void click(ListView lv, int position) {
		// No view and id 0 are passed, so the listeners under test must use only the position.
		lv.performItemClick(null, position, 0);
	}

	/** 股权众筹列表中搜出项目, 点开详情 */
	static ZhongChouDetailActivity detail(String keyword, String name) {
		ZhongChouListActivity a = open(ZhongChouListActivity.class, tile(ZhongChouListActivity.class, "股权众筹", 1));
		ListView lv = list(a.getWindow().getDecorView(), R.id.refreshListView_zhongChouListActivity);
		a.searchEditText.setText(keyword);
		a.findViewById(R.id.TextView_zhongChouListActivity_search).performClick();
		// The search is asynchronous, so the row is looked up again once the wait is over.
		Env.waitFor(() -> row(lv, name) >= 0);
		click(lv, row(lv, name));
		ZhongChouDetailActivity d = next(a, ZhongChouDetailActivity.class);
		// The method returns only after fundingDetail has arrived, because the follow, like and
		// share taps in the callers depend on it.
		Env.waitFor(() -> d.fundingDetail != null);
		return d;
	}

	/** 轮播线程 (ZhongChouFragment.run) */
	static Set<Thread> banners() {
		Set<Thread> set = new HashSet<>();
		// Every live thread's stack is scanned. A thread counts as a banner thread while one of
		// its frames is ZhongChouFragment.run.
		Thread.getAllStackTraces().forEach((t, stack) -> {
			for (StackTraceElement e : stack) if (e.getClassName().equals(ZhongChouFragment.class.getName()) && e.getMethodName().equals("run")) set.add(t);
		});
		return set;
	}

	/** 众筹页: 列表头不算数据行; 页面视图销毁时轮播线程停下, 重建后再转, 页面移走时不崩溃 */
	@Test
	public void theFragmentsBannerThreadFollowsItsView() {
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions from any thread, including a banner thread still running after its view is
		// gone, are collected here instead of being lost. The earlier handler is put back in the
		// finally block.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			FragmentManager fm = a.getSupportFragmentManager();
			ZhongChouFragment f = new ZhongChouFragment();
			// Banner threads that already exist are subtracted, so that only this fragment's
			// thread is counted.
			Set<Thread> before = banners();
			fm.beginTransaction().add(android.R.id.content, f).commit();
			fm.executePendingTransactions();
			ListView lv = list(f.getView(), R.id.refreshListView_zhongchouFragment_list);
			Env.waitFor(() -> rows(lv) > 0 && banners().size() > before.size());
			// Position 0 is the list header, and it must not be enabled as a data row.
			assertFalse(lv.getAdapter().isEnabled(0));
			for (String step : new String[] { "detach", "remove" }) {
				Set<Thread> running = banners();
				running.removeAll(before);
				// Exactly one new banner thread must be running before each step.
				assertEquals(1, running.size());
				if (step.equals("detach")) fm.beginTransaction().detach(f).commit();
				else fm.beginTransaction().remove(f).commit();
				fm.executePendingTransactions();
				// Detaching destroys the view and removing destroys the fragment, and in both
				// cases the thread must end. After the detach, attach recreates the view and a new
				// banner thread must start.
				Env.waitFor(() -> !running.iterator().next().isAlive());
				if (step.equals("detach")) {
					fm.beginTransaction().attach(f).commit();
					fm.executePendingTransactions();
					Env.waitFor(() -> banners().size() > before.size());
				}
			}
			assertTrue(crashes.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void equityListSearchesAndFiltersByStatus() {
		ZhongChouListActivity a = open(ZhongChouListActivity.class, tile(ZhongChouListActivity.class, "股权众筹", 1));
		ListView lv = list(a.getWindow().getDecorView(), R.id.refreshListView_zhongChouListActivity);
		// The equity list starts with two projects, and searching for the word narrows it to one.
		Env.waitFor(() -> rows(lv) == 2);
		a.searchEditText.setText("养老");
		a.findViewById(R.id.imageButton_zhongChouListActivity_search).performClick();
		Env.waitFor(() -> rows(lv) == 1);
		assertEquals("社区养老服务站", ((ZhongChou) lv.getItemAtPosition(0)).getName());

		a.searchEditText.setText("");
		// Tapping the status label shows the status radio group. Its third choice filters the list
		// down to status "3".
		a.findViewById(R.id.textview_zhongChouListActivity_status).performClick();
		RadioGroup status = a.findViewById(R.id.radioGroup_zhongChouListActivity_fundStatus);
		status.getChildAt(2).performClick();
		Env.waitFor(() -> rows(lv) == 1 && row(lv, "咖啡馆入股") == 0);
		assertEquals("3", ((ZhongChou) lv.getItemAtPosition(0)).getStatus());
	}

	@Test
	public void serviceRankingOpensThePersonsProjects() {
		FuWuZhongChouListActivity a = open(FuWuZhongChouListActivity.class,
				tile(FuWuZhongChouListActivity.class, "服务众筹", 3));
		ViewGroup pager = a.findViewById(R.id.viewpager_fuwuZhongChouListActivity_viewpage);
		View board = null, hot = null;
		// The test does not rely on the order of the pager's children; it tells the ranking layout
		// apart by its type.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof app.ui.activity.zhongchou.view.BillboardListLayout) board = pager.getChildAt(i);
			else hot = pager.getChildAt(i);
		}
		ListView boardList = list(board, R.id.refreshListView_listView_list), hotList = list(hot, R.id.refreshListView_listView_list);
		Env.waitFor(() -> rows(boardList) >= 2 && rows(hotList) >= 2);
		// 按筹得金额排: 小李 (2400) 在老张 (1000) 前
		TextView first = view(boardList, 0).findViewById(R.id.textview_billboardListViewItem_fuckTitle);
		assertEquals("小李", first.getText().toString());

		click(boardList, 0);
		PersonZhongChouActivity p = next(a, PersonZhongChouActivity.class);
		ListView lv = list(p.getWindow().getDecorView(), R.id.refreshListView_personZhongChouActivity_list);
		// The person's page lists three projects, each with submitPerson "2", who is the person at
		// the top of the ranking.
		Env.waitFor(() -> rows(lv) == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals("2", ((ZhongChou) lv.getItemAtPosition(i)).getSubmitPerson());
		}
	}

	@Test
	public void detailShowsTheProjectItsAttributesShareAndTopics() {
		ZhongChouDetailActivity d = detail("养老", "社区养老服务站");
		assertEquals("社区养老服务站", ((TextView) d.findViewById(R.id.textView_zhongChouDetailActivity_content)).getText().toString());
		assertEquals("总额:100000.0", ((TextView) d.findViewById(R.id.textView_zhongChouDetailActivity_amount)).getText().toString());
		// The project has two return tiers, and the pager has two pages.
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.linearLayout_goodsDetailActivity_advance)).getChildCount());
		assertEquals(2, ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewpager_zhongChouDetailActivity_viewpage)).getAdapter().getCount());
		// 三个属性, 第一个有"更多"
		assertEquals(5, ((LinearLayout) d.findViewById(R.id.linearLayout_fundingAttrLayout_titleLayout)).getChildCount());
		d.findViewById(R.id.textview_fundingAttrLayout_more).performClick();
		FundingAttrContentActivity attr = next(d, FundingAttrContentActivity.class);
		WebView web = attr.findViewById(R.id.webView_fundingAttrActivity_content);
		Env.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务站面积300平方米"));

		d.findViewById(R.id.ImageButton_forward).performClick();
		// The share button starts a chooser that wraps a send intent. The shared text must end in
		// a path with the project id 1.
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*service/f/[^/]+/1"));

		d.findViewById(R.id.textview_goodsDetailActivity_topicNum).performClick();
		next(d, ProTopicActivity.class);

		// 广告指向已不在的项目: 详情取不到, 点分享、关注、点赞不崩溃, 也不分享空内容
		Intent banner = new Intent(RuntimeEnvironment.getApplication(), ZhongChouDetailActivity.class);
		// Id 999 is not on the server, so the equity detail never loads.
		banner.putExtra("zhongChouId", 999);
		ZhongChouDetailActivity gone = open(ZhongChouDetailActivity.class, banner);
		// A copy of project 7's row under id 999 gives the service detail a ZhongChou that the
		// server does not hold. deepCopy leaves the stored row unchanged.
		JsonObject row = table("funding", o -> o.get("crowdFundingId").getAsInt() == 7).get(0).deepCopy();
		row.addProperty("crowdFundingId", 999);
		Intent server = new Intent(RuntimeEnvironment.getApplication(), ZhongChouServerDetailActivity.class);
		server.putExtra("ZhongChou", JsonUtils.objectFromJson(row.toString(), ZhongChou.class));
		ZhongChouServerDetailActivity goneServer = open(ZhongChouServerDetailActivity.class, server);
		Env.settle(500);
		gone.findViewById(R.id.ImageButton_forward).performClick();
		// Logging in after the load has failed makes the follow and like taps take the logged-in
		// path with no detail present.
		login();
		gone.findViewById(R.id.linearLayout_zhongChouDetail_guanZhu).performClick();
		gone.findViewById(R.id.linearLayout_zhongChouDetail_dianZan).performClick();
		goneServer.findViewById(R.id.ImageButton_forward).performClick();
		// If neither screen started an activity, then neither a share chooser nor the login screen
		// was opened.
		assertNull(shadowOf(gone).getNextStartedActivity());
		assertNull(shadowOf(goneServer).getNextStartedActivity());
	}

	@Test
	public void followAndLikeAskForLoginThenStayOnTheServer() {
		ZhongChouDetailActivity d = detail("养老", "社区养老服务站");
		d.findViewById(R.id.linearLayout_zhongChouDetail_guanZhu).performClick();
		// While logged out, the follow tap opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		int member = login();
		// This predicate matches this member's rows for project 1, and it is used on both the
		// attention table and the praise table.
		Predicate<JsonObject> mine = o -> o.get("crowdFundingId").getAsInt() == 1 && o.get("person").getAsInt() == member;
		TextView concerns = d.findViewById(R.id.textView_zhongChouDetailActivity_guanZhu);
		String before = concerns.getText().toString();
		d.findViewById(R.id.linearLayout_zhongChouDetail_guanZhu).performClick();
		// The test waits for the server row and a changed counter together. The counter must then
		// be exactly one more than before.
		Env.waitFor(() -> table("fundingAttention", mine).size() == 1 && !before.equals(concerns.getText().toString()));
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(concerns.getText().toString()));
		d.findViewById(R.id.linearLayout_zhongChouDetail_dianZan).performClick();
		Env.waitFor(() -> table("fundingPraise", mine).size() == 1);
		// Following again removes the row. The like is kept, so afterwards the flags read
		// attention 0 and praise 1.
		d.findViewById(R.id.linearLayout_zhongChouDetail_guanZhu).performClick();
		Env.waitFor(() -> table("fundingAttention", mine).isEmpty());

		// 后台不认的会员 (请求失败): 关注、点赞都回到点击前
		assertEquals(0, d.zhongChou.getAttentionFlag());
		assertEquals(1, d.zhongChou.getPraiseFlag());
		// Member 99999 is not known to the server, so both requests fail. The flags must return to
		// the 0 and 1 they held before the taps.
		User stranger = new User();
		stranger.setMemberId(99999);
		AppConfig.user = stranger;
		d.findViewById(R.id.linearLayout_zhongChouDetail_guanZhu).performClick();
		d.findViewById(R.id.linearLayout_zhongChouDetail_dianZan).performClick();
		Env.waitFor(() -> d.zhongChou.getAttentionFlag() == 0 && d.zhongChou.getPraiseFlag() == 1);
	}

	@Test
	public void buyingATierNeedsTheAgreementAndAnUnpaidOrderIsDeleted() {
		int member = login();
		ZhongChouDetailActivity d = detail("养老", "社区养老服务站");
		View tier = ((LinearLayout) d.findViewById(R.id.linearLayout_goodsDetailActivity_advance)).getChildAt(0);
		tier.findViewById(R.id.Button_zhongChouDetail_returnItem_pay).performClick();
		ZhongChouGuQuanPayActivity g = next(d, ZhongChouGuQuanPayActivity.class);
		// One tap of plus makes two items, and the total must read ￥2000.0. The order checked
		// below also records 2 items at 2000.
		g.findViewById(R.id.imageButton_buyCarDialog_add).performClick();
		assertEquals("￥2000.0", ((TextView) g.findViewById(R.id.textView_ZhongChouGuQuanPayActivity_needPay)).getText().toString());

		Predicate<JsonObject> mine = o -> o.get("memberId").getAsInt() == member;
		// With the agreement box unchecked, pay only shows a toast and writes no order. The settle
		// gives any request time to arrive before the table is checked.
		g.findViewById(R.id.button_ZhongChouGuQuanPayActivity_pay).performClick();
		Env.settle(300);
		assertEquals("请先阅读相关协议", ShadowToast.getTextOfLatestToast());
		assertTrue(table("fundingOrder", mine).isEmpty());
		g.findViewById(R.id.TextView_commonActivity_Protocol).performClick();
		Intent protocol = shadowOf(g).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
		// The protocol link opens WebViewActivity with the code "EquityContext".
		assertEquals("EquityContext", protocol.getStringExtra("code"));

		g.guiZeBox.setChecked(true);
		g.findViewById(R.id.button_ZhongChouGuQuanPayActivity_pay).performClick();
		// With the box checked, the order for 2 items at 2000 is written before the pay dialog
		// shows.
		Env.waitFor(() -> g.payDialog != null && g.payDialog.isShowing());
		JsonObject order = table("fundingOrder", mine).get(0);
		assertEquals(2, order.get("itemNum").getAsInt());
		assertEquals(2000, order.get("price").getAsDouble(), 0.001);
		// 支付宝替身回答未付款: 订单被删掉
		g.payDialog.findViewById(R.id.RadioButton_payDialog_alipay).performClick();
		g.payDialog.findViewById(R.id.textView_payDialog_settlementr).performClick();
		Env.waitFor(() -> table("fundingOrder", mine).isEmpty());
		assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payingForAnotherIsCheckedAgainstWhatIsLeft() {
		int member = login();
		FuWuZhongChouListActivity a = open(FuWuZhongChouListActivity.class,
				tile(FuWuZhongChouListActivity.class, "服务众筹", 3));
		ViewGroup pager = a.findViewById(R.id.viewpager_fuwuZhongChouListActivity_viewpage);
		// The hot list is picked by its type, HotProjectListLayout, not by its position in the
		// pager.
		View hot = pager.getChildAt(0) instanceof app.ui.activity.zhongchou.view.HotProjectListLayout ? pager.getChildAt(0) : pager.getChildAt(1);
		ListView hotList = list(hot, R.id.refreshListView_listView_list);
		Env.waitFor(() -> row(hotList, "亲子摄影众筹") >= 0);
		click(hotList, row(hotList, "亲子摄影众筹"));
		ZhongChouServerDetailActivity s = next(a, ZhongChouServerDetailActivity.class);
		ListView payers = list(s.getWindow().getDecorView(), R.id.refreshListView_zhongchouServerDetail_list);
		// The test waits for the two payers and for fundingDetail, because the pay dialog checks
		// amounts against the detail.
		Env.waitFor(() -> rows(payers) == 2 && s.fundingDetail != null);

		s.findViewById(R.id.linearLayout_zhongChouServerDetailActivity_item).performClick();
		ZhongChouServerItemActivity items = next(s, ZhongChouServerItemActivity.class);
		ListView itemList = list(items.getWindow().getDecorView(), R.id.refreshListView_zhongchouServerDetailItem_list);
		// The items page lists one entry for this project.
		Env.waitFor(() -> rows(itemList) == 1);

		s.findViewById(R.id.button_zhongchouServerDetail_pay).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		((EditText) buy.findViewById(R.id.EditText_buyServerDialog_payPrice)).setText("601");
		// The project has 600.0 left. 601 is refused with a toast and the dialog stays open, while
		// 100 is accepted and closes it.
		buy.findViewById(R.id.textView_buyServerDialog_sumbit).performClick();
		assertEquals("最多可帮助600.0", ShadowToast.getTextOfLatestToast());
		assertTrue(buy.isShowing());
		((EditText) buy.findViewById(R.id.EditText_buyServerDialog_payPrice)).setText("100");
		((EditText) buy.findViewById(R.id.EditText_buyServerDialog_message)).setText("帮你一把");
		buy.findViewById(R.id.textView_buyServerDialog_sumbit).performClick();
		assertFalse(buy.isShowing());
		Env.waitFor(() -> s.payDialog != null && s.payDialog.isShowing());
		// The order must link to project 7 and carry the typed amount, with the message stored as
		// its note.
		JsonObject order = table("fundingOrder", o -> o.get("memberId").getAsInt() == member).get(0);
		assertEquals(7, order.get("crowdFundingId").getAsInt());
		assertEquals(100, order.get("price").getAsDouble(), 0.001);
		assertEquals("帮你一把", order.get("note").getAsString());
	}

	@Test
	public void myCrowdfundingsOpenTheIncomeOrTheServiceDetail() {
		User user = new User();
		// Member 1 is set directly, without logging in on the server.
		user.setMemberId(1);
		AppConfig.user = user;
		MySharedActivity m = open(MySharedActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySharedActivity.class));
		ViewGroup pager = m.findViewById(R.id.viewpager_mySharedActivity_viewpage);
		ListView l0 = list(pager.getChildAt(0), R.id.refreshListView_listView_list), l1 = list(pager.getChildAt(1), R.id.refreshListView_listView_list);
		Env.waitFor(() -> rows(l0) > 0 && rows(l1) > 0);
		// The test does not rely on the order of the two pages; the joined list is the one that
		// contains "亲子摄影众筹".
		ListView joined = row(l0, "亲子摄影众筹") >= 0 ? l0 : l1, published = joined == l0 ? l1 : l0;
		assertTrue(row(joined, "原创音乐专辑") >= 0);
		assertTrue(row(joined, "社区养老服务站") < 0);
		assertTrue(row(published, "家政服务众筹") >= 0);

		// A published equity project opens RevenueActivity, which shows two income periods. A
		// published service project opens ZhongChouServerDetailActivity instead.
		click(published, row(published, "社区养老服务站"));
		RevenueActivity r = next(m, RevenueActivity.class);
		ListView incomes = list(r.getWindow().getDecorView(), R.id.refreshListView_myRevenueActivity_list);
		Env.waitFor(() -> rows(incomes) == 2);
		TextView period = view(incomes, 0).findViewById(R.id.textview_myRevenueActivity_item_title);
		assertEquals("自 2015-07-01 至 2015-12-31", period.getText().toString());
		click(published, row(published, "家政服务众筹"));
		assertEquals(ZhongChouServerDetailActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
