/*
 * Robolectric tests of the home tab and the screens it opens: banner targets, featured topic
 * markers, the category list with its sort and filters, praise, and search. home() builds
 * MainActivity and waits until the home list has more than its header row and the featured strip
 * has children. Expected values come from StubServer tables through HomeSrv.rows. Each opened
 * screen is built from the intent that next returns, so every step follows the app's own
 * navigation.
 */
package app.ui.activity.home;

import static app.ui.activity.home.HomeSrv.login;
import static app.ui.activity.home.HomeSrv.next;
import static app.ui.activity.home.HomeSrv.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.Env;
import app.bean.home.HotServer;
import app.ui.MainActivity;
import app.ui.activity.home.searchingView.ServerView;
import app.ui.activity.home.searchingView.ZhuanTiView;
import app.ui.activity.quanzi.TopicDetailActivity;
import app.ui.activity.server.ServiceDetailActivity;
import app.ui.activity.zhongchou.ZhongChouDetailActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 首页: 轮播图、精选专题、热门服务的分类列表 (排序、筛选、点赞)、搜索 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/**
	 * The index is the banner type minus 1: type 1 opens GoodsDetailActivity with serviceId, and
	 * type 4 opens ZhongChouDetailActivity with zhongChouId. Each entry has the same "class key"
	 * shape that opened is built with.
	 */
	private static final String[] BANNER_TARGETS = { GoodsDetailActivity.class.getName() + " serviceId",
			ServiceDetailActivity.class.getName() + " sellerId", TopicDetailActivity.class.getName() + " topicRoomId",
			ZhongChouDetailActivity.class.getName() + " zhongChouId" };

	@BeforeClass
	public static void up() {
		HomeSrv.up();
	}

	static MainActivity home() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((PullToRefreshViewPageListView) m.findViewById(R.id.refreshListView_homeFragment_list)).getRefreshableView();
		Env.waitFor(() -> list.getCount() > 1 && ((ViewGroup) m.findViewById(R.id.linearLayout_HomeMain_hscrollViwe)).getChildCount() > 0);
		return m;
	}

	/** 每张轮播图按 type 打开商品、商家、话题室或众筹, param 为 id */
	@Test
	public void bannerOpensWhatItNames() {
		MainActivity m = home();
		ViewGroup pager = (ViewGroup) m.findViewById(R.id.viewpager_homeMain_viewpage);
		Set<String> expected = new HashSet<>(), opened = new HashSet<>();
		for (JsonObject pic : rows("scrollPic", "place", 1)) {
			// For example, a type 2 banner with param 7 becomes "…ServiceDetailActivity
			// sellerId=7".
			expected.add(BANNER_TARGETS[pic.get("type").getAsInt() - 1] + "=" + pic.get("param").getAsInt());
		}
		for (int k = 0; k < pager.getChildCount(); k++) {
			pager.getChildAt(k).performClick();
			Intent it = next(m);
			// Only the first extra key is read, so each banner intent is expected to carry one int
			// extra.
			String key = it.getExtras().keySet().iterator().next();
			opened.add(it.getComponent().getClassName() + " " + key + "=" + it.getIntExtra(key, 0));
		}
		// containsAll runs only one way: pages that are not attached as pager children need not
		// open anything, but at least two distinct targets must.
		assertTrue(opened.size() >= 2);
		assertTrue(opened + " in " + expected, expected.containsAll(opened));
	}

	/** 精选专题: 图上每个标签一个标记, 点标记打开那个服务 */
	@Test
	public void featuredTopicMarkersOpenGoods() {
		MainActivity m = home();
		((ViewGroup) m.findViewById(R.id.linearLayout_HomeMain_hscrollViwe)).getChildAt(0).performClick();
		FeaturedActivity f = Robolectric.buildActivity(FeaturedActivity.class, next(m)).setup().get();
		List<JsonObject> labels = rows("home_imageLabel", "topicId", f.homeFeaturedTopics.getTopicId());
		// The first child is the image, and each label adds one marker.
		Env.waitFor(() -> f.contentRelativeLayout.getChildCount() == 1 + labels.size());
		View marker = f.contentRelativeLayout.getChildAt(1);
		// 标签 (40,30) 在 160x100 的图上: 标记在所显示的图的 25% / 30% 处
		ShadowLooper.idleMainLooper();
		JsonObject label = labels.get(0);
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) marker.getLayoutParams();
		// _top is read as a percentage of the shown height and _left as a pixel offset on a
		// 160-wide image. Shown at 320 by 200, a label at (40,30) gives x 80 and y 60. The
		// marker's left margin is that x minus icImageView's width, each within 1.
		assertEquals(f.imageView.getHeight() * label.get("_top").getAsInt() / 100, at.topMargin, 1);
		assertEquals(f.imageView.getWidth() * label.get("_left").getAsInt() / 160, at.leftMargin + f.icImageView.getWidth(), 1);
		marker.performClick();
		// The marker's tag holds the service id that it opens.
		assertEquals(marker.getTag(), next(f).getIntExtra("serviceId", 0));
	}

	/** 热门服务一行打开它的分类列表: 排序、价格筛选、自定义价格, 列表跟着变 */
	@Test
	public void hotServiceOpensItsCategoryWithSortAndFilter() {
		MainActivity m = home();
		ListView home = ((PullToRefreshViewPageListView) m.findViewById(R.id.refreshListView_homeFragment_list)).getRefreshableView();
		assertFalse(home.getAdapter().isEnabled(0)); // 轮播图所在的头不是一行
		int row = 1;
		while (((HotServer) home.getItemAtPosition(row)).getCategoryId() != 1) row++;
		home.performItemClick(null, row, 0);
		SearchHomeActivity s = Robolectric.buildActivity(SearchHomeActivity.class, next(m)).setup().get();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() > 1);
		int all = s.searchHomeAdapter.getCount();
		for (int i = 0; i < all; i++) {
			// Every row of the opened list belongs to the intent's category.
			assertEquals(s.categoryId, item(s, i).getCategoryId());
		}
		((ViewGroup) s.sortLinearLayout).getChildAt(1).performClick();
		// The ascending check is loose: first ≤ last and first < second + 0.001, so equal first
		// prices still pass.
		Env.waitFor(() -> item(s, 0).getSellPrice() <= item(s, s.searchHomeAdapter.getCount() - 1).getSellPrice()
				&& item(s, 0).getSellPrice() < item(s, 1).getSellPrice() + 0.001);

		s.findViewById(R.id.text_right).performClick();
		assertEquals(View.VISIBLE, s.screepLayout.getVisibility());
		// priceBoxs[0] is expected to cap prices at 150 and to leave fewer rows than the whole
		// category.
		s.priceBoxs[0].performClick();
		s.whereSearchButton.performClick();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() > 0 && s.searchHomeAdapter.getCount() < all && maxPrice(s) <= 150);
		s.priceLayout.performClick();
		// From and to are entered reversed, yet the wait expects prices between 100 and 200.
		s.fromPriceEditText.setText("200");
		s.toPriceEditText.setText("100");
		s.whereSearchButton.performClick();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() > 0 && maxPrice(s) <= 200 && item(s, 0).getSellPrice() >= 100);
		assertEquals(View.GONE, s.screepLayout.getVisibility());
	}

	/** 取消所有筛选再查, 又是整个分类 */
	@Test
	public void clearedFilterListsTheWholeCategoryAgain() {
		SearchHomeActivity s = categoryList();
		int all = s.searchHomeAdapter.getCount();
		// Clicking the same boxes a second time clears them, so the next search must return the
		// full category again.
		s.typeBoxs[1].performClick();
		s.priceBoxs[3].performClick();
		s.whereSearchButton.performClick();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() < all);
		s.typeBoxs[1].performClick();
		s.priceBoxs[3].performClick();
		s.whereSearchButton.performClick();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() == all);
	}

	/** 登录后点赞一行, 后台记下 */
	@Test
	public void praiseARow() {
		login(9201);
		SearchHomeActivity s = categoryList();
		ListView list = s.pullToRefreshListView.getRefreshableView();
		// getChildAt reads laid-out row views, not adapter items, so this waits for rows to be
		// drawn.
		Env.waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.LinearLayout_homeServerItem_zan).performClick();
		Env.waitFor(() -> rows("srv_praise", "person", 9201).size() == 1);
		// Row view 0 is matched to adapter item 0, which holds only while the list has no header
		// and is not scrolled.
		assertEquals(item(s, 0).getServiceId(), rows("srv_praise", "person", 9201).get(0).get("serviceId").getAsInt());
	}

	/** 热门词或输入的词打开五类结果, 行打开详情; 搜不到时各类都空 */
	@Test
	public void searchFromHome() {
		MainActivity m = home();
		m.findViewById(R.id.button_search).performClick();
		ServiceCategoryActivity c = Robolectric.buildActivity(ServiceCategoryActivity.class, next(m)).setup().get();
		ViewGroup words = (ViewGroup) c.findViewById(R.id.refreshScrollView_commmonSearcher_content);
		Env.waitFor(() -> words.getChildCount() > 0);
		// The hot words sit in a table, then a row, then a cell; the first button of the first row
		// is used.
		Button word = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) words.findViewById(R.id.tableLayout_searchCommon_content))
				.getChildAt(0)).getChildAt(0)).getChildAt(0);
		String keyword = word.getText().toString();
		word.performClick();
		SearchingResultActivity r = Robolectric.buildActivity(SearchingResultActivity.class, next(c)).setup().get();
		ListView services = tab(r, 0, ServerView.class);
		Env.waitFor(() -> services.getCount() > 0 && tab(r, 1, ZhuanTiView.class).getCount() > 0);
		for (int i = 0; i < services.getCount(); i++) {
			HotServer h = (HotServer) services.getItemAtPosition(i);
			// Every service result must contain the keyword in its title, minTitle or content.
			assertTrue((h.getTitle() + h.getMinTitle() + h.getContent()).contains(keyword));
		}
		services.performItemClick(null, 0, 0);
		assertEquals(GoodsDetailActivity.class.getName(), next(r).getComponent().getClassName());

		// 回车和搜索按钮一样按输入的词重搜
		EditText edit = (EditText) r.findViewById(R.id.edit_title);
		edit.setText("没有这种服务");
		// Enter runs the same search as the button; a word with no match empties both the service
		// page and the ZhuanTi page.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Env.waitFor(() -> services.getCount() == 0 && tab(r, 1, ZhuanTiView.class).getCount() == 0);
		edit.setText(keyword);
		r.findViewById(R.id.imageButton_seacherBar_search).performClick();
		Env.waitFor(() -> services.getCount() > 0);
	}

	/** 服务 4 所在分类的列表 */
	static SearchHomeActivity categoryList() {
		// Service 4's server row becomes the HotServer extra, the same shape the home list passes.
		Intent it = new Intent().putExtra("HotServer", JsonUtils.objectFromJson(rows("service", "serviceId", 4).get(0).toString(), HotServer.class));
		SearchHomeActivity s = Robolectric.buildActivity(SearchHomeActivity.class, it).setup().get();
		Env.waitFor(() -> s.searchHomeAdapter.getCount() > 1);
		return s;
	}

	static HotServer item(SearchHomeActivity s, int i) {
		return (HotServer) s.searchHomeAdapter.getItem(i);
	}

	static float maxPrice(SearchHomeActivity s) {
		float max = 0;
		for (int i = 0; i < s.searchHomeAdapter.getCount(); i++) {
			max = Math.max(max, item(s, i).getSellPrice());
		}
		return max;
	}

	/** 点第 index 个标签, 返回那一页的列表 */
	static ListView tab(SearchingResultActivity r, int index, Class<?> page) {
		((ViewGroup) r.findViewById(R.id.linearLayout_searchingResult_tap)).getChildAt(index).performClick();
		// 50 ms of looper work lets the pager attach the chosen page.
		Env.settle(50);
		ViewGroup pager = (ViewGroup) r.findViewById(R.id.viewpager_searchingResult_viewpage);
		for (int k = 0; k < pager.getChildCount(); k++) {
			// Pages are matched by view class, not by child position, and a missing page fails the
			// test.
			if (page.isInstance(pager.getChildAt(k))) {
				return ((PullToRefreshViewPageListView) pager.getChildAt(k).findViewById(R.id.refreshListView_searchingView_list)).getRefreshableView();
			}
		}
		throw new AssertionError("no page " + index);
	}
}
