/*
 * Robolectric tests of the service provider tab in MainActivity, which is reached by clicking the
 * third child of the tab bar, and of the search screens it leads to. serverTab() opens the tab and
 * waits until the service grid has network results and the seller list has rows. grid() and
 * sellers() unwrap the pull-to-refresh widgets so that items can be read and clicked. The tests
 * cover price sorting, paging, opening the detail screens, category and text search for services
 * and sellers, and the two modes of SeacherActivity, and they compare the results with
 * StubServer's tables.
 */
package app.ui.activity.server;

import static app.ui.activity.home.HomeSrv.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import app.Env;
import app.bean.home.HotServer;
import app.bean.server.SellerObj;
import app.ui.MainActivity;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.activity.home.HomeSrv;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtatro.dinghong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 服务者: 服务网格与商家列表 (排序、分页)、按分类或输入搜服务和商家、SeacherActivity */
@RunWith(RobolectricTestRunner.class)
public class ServerTabTest {
	@BeforeClass
	public static void up() {
		HomeSrv.up();
	}

	static MainActivity serverTab() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) m.findViewById(R.id.view_tab)).getChildAt(2).performClick();
		// Both conditions are needed. The grid may show cached items first, and only a start index
		// past 1 shows that a server page has arrived.
		Env.waitFor(() -> loaded(m) && sellers(m).getCount() > 0);
		return m;
	}

	/** 网络结果已到 (排序时回到第一页, 缓存结果不移动分页位置) */
	static boolean loaded(Activity a) {
		// Cached items leave the page grid's start index at 1 and sorting resets it. A value above
		// 1 therefore marks a page that came from the server since the last reset.
		return ((com.handmark.pulltorefresh.library.widget.PageGridView) grid(a)).getStartIndex() > 1;
	}

	static AdapterView<?> grid(Activity a) {
		// getRefreshableView() returns the inner grid, which owns the adapter and takes item
		// clicks.
		return (AdapterView<?>) ((PullToRefreshBase<?>) a.findViewById(R.id.pullToRefreshGridView_serverWorksFragment)).getRefreshableView();
	}

	static AdapterView<?> sellers(Activity a) {
		return (AdapterView<?>) ((PullToRefreshBase<?>) a.findViewById(R.id.refreshListView_serverServicesFragment_list)).getRefreshableView();
	}

	static float price(Activity a, int i) {
		// Grid items are HotServer beans, so i must be below the grid's item count.
		return ((HotServer) grid(a).getItemAtPosition(i)).getSellPrice();
	}

	/** 价格列点三次: 升序、降序、不排序, 列表每次重排; 上拉加下一页; 服务与商家各自打开详情 */
	@Test
	public void sortPageAndOpen() throws Exception {
		MainActivity m = serverTab();
		// The first page holds ten services, so positions 0 to 9 are valid below.
		assertEquals(10, grid(m).getCount());
		View priceColumn = ((ViewGroup) m.findViewById(R.id.SortLinearLayout_serverSort)).getChildAt(1);
		// The price column is the second child of the sort bar. Each tap cycles through ascending,
		// descending and unsorted order.
		priceColumn.performClick();
		// Positions 0, 1 and 9 are sampled as a check of the order; the wait also needs loaded()
		// so that stale cached items cannot pass.
		Env.waitFor(() -> loaded(m) && price(m, 0) <= price(m, 1) && price(m, 1) <= price(m, 9));
		priceColumn.performClick();
		Env.waitFor(() -> loaded(m) && price(m, 0) >= price(m, 1) && price(m, 1) >= price(m, 9));
		// After the third tap the order is no longer descending. The first price differing from
		// the descending top is how the change is detected.
		float top = price(m, 0);
		priceColumn.performClick();
		Env.waitFor(() -> loaded(m) && price(m, 0) != top);
		// Pulling up asks for page two. The grid then holds min(20, all) items, so a table of 14
		// services gives 14 and a table of 30 gives 20.
		HomeSrv.pullUp((PullToRefreshBase<?>) m.findViewById(R.id.pullToRefreshGridView_serverWorksFragment));
		int all = StubServer.get().table("service").size();
		Env.waitFor(() -> grid(m).getCount() == Math.min(20, all));
		grid(m).performItemClick(null, 0, 0);
		assertEquals(GoodsDetailActivity.class.getName(), next(m).getComponent().getClassName());

		// The second title bar button switches to the seller list. Clicking its first item must
		// pass that same seller's SellerObj in the started intent.
		m.findViewById(R.id.RadioButton_titleBarAcivity_btn2).performClick();
		sellers(m).performItemClick(null, 0, 0);
		SellerObj seller = (SellerObj) next(m).getSerializableExtra("SellerObj");
		assertEquals(((SellerObj) sellers(m).getItemAtPosition(0)).getSellerId(), seller.getSellerId());
	}

	/** 服务分类按钮打开这个词的服务网格; 输入搜不到的词, 网格为空 */
	@Test
	public void searchServicesByCategoryOrText() {
		MainActivity m = serverTab();
		m.findViewById(R.id.button_search).performClick();
		// Each screen in the search chain is built from the intent that the screen before it
		// started.
		SearchServerActivity s = Robolectric.buildActivity(SearchServerActivity.class, next(m)).setup().get();
		Button category = firstButton(s);
		category.performClick();
		ServerSearchResultActivity r = Robolectric.buildActivity(ServerSearchResultActivity.class, next(s)).setup().get();
		Env.waitFor(() -> grid(r).getCount() > 0);
		// Every result must contain the category word in its title, min title or content, and the
		// result title must show the same word.
		for (int i = 0; i < grid(r).getCount(); i++) {
			HotServer h = (HotServer) grid(r).getItemAtPosition(i);
			assertTrue((h.getTitle() + h.getMinTitle() + h.getContent()).contains(category.getText()));
		}
		assertEquals(category.getText(), ((android.widget.TextView) r.findViewById(R.id.text_title)).getText());

		((EditText) s.findViewById(R.id.edit_title)).setText("没有这种服务");
		// A word that matches nothing gives no row to wait for, so a fixed settle is used before
		// checking that the grid is empty.
		s.findViewById(R.id.imageButton_search).performClick();
		ServerSearchResultActivity none = Robolectric.buildActivity(ServerSearchResultActivity.class, next(s)).setup().get();
		Env.settle(1000);
		assertEquals(0, grid(none).getCount());
	}

	/** 商家分类按钮打开这个词的商家列表 */
	@Test
	public void searchSellersByCategory() {
		MainActivity m = serverTab();
		// Switching to the seller list first makes the search button open SellerCategoryActivity
		// instead of the service search.
		m.findViewById(R.id.RadioButton_titleBarAcivity_btn2).performClick();
		m.findViewById(R.id.button_search).performClick();
		SellerCategoryActivity s = Robolectric.buildActivity(SellerCategoryActivity.class, next(m)).setup().get();
		Button category = firstButton(s);
		category.performClick();
		ServicerSearchResultActivity r = Robolectric.buildActivity(ServicerSearchResultActivity.class, next(s)).setup().get();
		Env.waitFor(() -> sellers(r).getCount() > 0);
		for (int i = 0; i < sellers(r).getCount(); i++) {
			SellerObj o = (SellerObj) sellers(r).getItemAtPosition(i);
			// Each seller found must contain the category word in its name, description or
			// address.
			assertTrue((o.getName() + o.getDescription() + o.getAddress()).contains(category.getText()));
		}
	}

	/** SeacherActivity: searchType 为 works 时是服务网格, 否则是商家列表 */
	@Test
	public void seacherShowsWorksOrSellers() {
		// searchType "works" shows the service grid and hides servicesGroup. Any other value, such
		// as "sellers", hides worksGroup and fills the seller list.
		Intent works = new Intent().putExtra("keyword", "维修").putExtra("searchType", "works");
		SeacherActivity a = Robolectric.buildActivity(SeacherActivity.class, works).setup().get();
		Env.waitFor(() -> grid(a).getCount() > 0);
		assertEquals(View.GONE, a.servicesGroup.getVisibility());
		assertTrue(((HotServer) grid(a).getItemAtPosition(0)).getTitle().contains("维修"));
		Intent sellers = new Intent().putExtra("keyword", "家政").putExtra("searchType", "sellers");
		SeacherActivity b = Robolectric.buildActivity(SeacherActivity.class, sellers).setup().get();
		Env.waitFor(() -> sellers(b).getCount() > 0);
		assertEquals(View.GONE, b.worksGroup.getVisibility());
	}

	/** 分类区里第一个分类按钮 */
	static Button firstButton(Activity s) {
		ViewGroup content = (ViewGroup) s.findViewById(R.id.refreshScrollView_commmonSearcher_content);
		// The category buttons arrive asynchronously. The path below goes from the content's first
		// child to its table, then to the first row's first cell, and the button is that cell's
		// first child.
		Env.waitFor(() -> content.getChildCount() > 0);
		ViewGroup table = (ViewGroup) content.getChildAt(0).findViewById(R.id.tableLayout_searchCommon_content);
		return (Button) ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}
}
