/*
 * Robolectric tests of ServiceDetailActivity, the seller page, checked against the server data set
 * up once by HomeSrv.up() and read back through rows(). Each test opens the page with a "sellerId"
 * extra through open(), which waits until the seller object and the service grid are both filled.
 * The tests then compare the page with the server's seller and service rows, drive the follow
 * button against the concern table, and go from the map button through BaseMapActivity to the
 * navigation intent. The last two tests cover a seller the server has no row for and a seller with
 * no location.
 */
package app.ui.activity.server;

import static app.ui.activity.home.HomeSrv.login;
import static app.ui.activity.home.HomeSrv.next;
import static app.ui.activity.home.HomeSrv.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.Env;
import app.bean.home.HotServer;
import app.ui.BaseMapActivity;
import app.ui.activity.home.HomeSrv;
import app.ui.activity.mine.LoginActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.google.gson.JsonObject;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商家详情: 资料与服务、关注与取消、地图与导航 */
@RunWith(RobolectricTestRunner.class)
public class SellerDetailTest {
	@BeforeClass
	public static void up() {
		HomeSrv.up();
	}

	/** 像商品详情的"商家"按钮那样按 sellerId 打开 */
	static ServiceDetailActivity open(int sellerId) {
		Bundle extras = new Bundle();
		extras.putSerializable("sellerId", sellerId);
		ServiceDetailActivity a = Robolectric.buildActivity(ServiceDetailActivity.class, new Intent().putExtras(extras)).setup().get();
		// setup() drives the activity to resumed, but the seller and its services arrive later.
		// Without this wait, callers would assert against empty views. It blocks until both the
		// seller object and at least one service row exist.
		Env.waitFor(() -> a.sellerObj != null && a.serverContentLayout.getChildCount() > 0);
		return a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSellerAndItsServices() {
		ServiceDetailActivity a = open(1);
		JsonObject seller = rows("seller", "sellerId", 1).get(0);
		assertEquals(seller.get("name").getAsString(), a.nameTextView.getText().toString());
		// The total shown is the sum of the three rating counts hpCnt, zpCnt and cpCnt. For
		// example, 3 + 1 + 0 must be shown as "4".
		int comments = seller.get("hpCnt").getAsInt() + seller.get("zpCnt").getAsInt() + seller.get("cpCnt").getAsInt();
		assertEquals(String.valueOf(comments), a.allCommentTextView.getText().toString());
		// Services are laid out two per row, so the row count is the service count halved and
		// rounded up: 5 services give (5 + 1) / 2 = 3 rows, and 4 give 2.
		assertEquals((rows("service", "sellerId", 1).size() + 1) / 2, a.serverContentLayout.getChildCount());
		// Tapping the first row's logo starts the next activity with a HotServer extra. next(a)
		// returns that started intent, and its seller id must match the seller that was opened.
		a.serverContentLayout.getChildAt(0).findViewById(R.id.ImageView_serviceDetail_ServerItem_logo).performClick();
		assertEquals(1, ((HotServer) next(a).getSerializableExtra("HotServer")).getSellerId());
	}

	/** 关注后文字变成取消关注, 后台记下; 再点取消 */
	@Test
	public void followThenUnfollow() {
		// Member 9301 is logged in so that the concern rows written by the follow button can be
		// found by person. The server row and the button label are awaited together because the
		// request is asynchronous.
		login(9301);
		ServiceDetailActivity a = open(2);
		TextView right = (TextView) a.findViewById(R.id.text_right);
		String follow = a.getString(R.string.text_Concern), unfollow = a.getString(R.string.text_quXiaoConcern);
		assertEquals(follow, right.getText().toString());
		right.performClick();
		Env.waitFor(() -> rows("concern", "person", 9301).size() == 1 && unfollow.equals(right.getText().toString()));
		right.performClick();
		Env.waitFor(() -> rows("concern", "person", 9301).isEmpty() && follow.equals(right.getText().toString()));
	}

	@Test
	public void followLoggedOutOpensLogin() {
		// With no user, the follow tap must open LoginActivity instead of sending a request.
		AppConfig.user = null;
		ServiceDetailActivity a = open(2);
		a.findViewById(R.id.text_right).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}

	/** 地图上一个标记和名字、地址; 导航交给地图应用, 没有时提示 */
	@Test
	public void sellerOnTheMap() {
		ServiceDetailActivity a = open(1);
		JsonObject seller = rows("seller", "sellerId", 1).get(0);
		a.mapButton.performClick();
		// The map activity is built from the intent that the map button started, so it receives
		// whatever that intent carries.
		BaseMapActivity map = Robolectric.buildActivity(BaseMapActivity.class, next(a)).setup().get();
		BaiduMap baiduMap = map.mBaiduMap;
		assertEquals(1, baiduMap.getOverlays().size());
		View window = baiduMap.getInfoWindow().getView();
		assertEquals(seller.get("name").getAsString(), text(window, R.id.textView_mapWindow_title));
		assertEquals(seller.get("address").getAsString(), text(window, R.id.textView_mapWindow_address));
		// latlong is stored as "lng,lat", and the navigation intent must put latitude first. For
		// example, "120.1,30.2" must give "geo:30.2,120.1".
		String[] lngLat = seller.get("latlong").getAsString().split(",");
		window.findViewById(R.id.button_mapWindow_navi).performClick();
		assertEquals("geo:" + Double.valueOf(lngLat[1]) + "," + Double.valueOf(lngLat[0]), next(map).getDataString());
		// checkActivities(true) makes the shadow application refuse intents that no registered
		// activity resolves. The second navigation tap then finds no map app to hand off to and
		// must show the toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		window.findViewById(R.id.button_mapWindow_navi).performClick();
		assertEquals("没有导航客户端,请先安装", ShadowToast.getTextOfLatestToast());
	}

	/** 商家资料没有到 (这个商家不在了) 时点关注和地图: 不崩溃, 不发关注, 地图提示没有位置 */
	@Test
	public void tapsWithoutSellerDetail() {
		login(9302);
		Bundle extras = new Bundle();
		extras.putSerializable("sellerId", 9999);
		ServiceDetailActivity a = Robolectric.buildActivity(ServiceDetailActivity.class, new Intent().putExtras(extras)).setup().get();
		// A seller the server has no row for never loads, so there is no condition to wait on. The
		// test lets pending work run for a fixed time instead.
		Env.settle(300);
		a.findViewById(R.id.text_right).performClick();
		a.mapButton.performClick();
		// The follow tap before this point must not crash, and the map tap shows the no-location
		// toast. The later settle gives any stray follow request time to reach the server before
		// the test checks that no concern row was written.
		assertEquals(a.getString(R.string.text_local_bussinessisNull), ShadowToast.getTextOfLatestToast());
		Env.settle(100);
		assertTrue(rows("concern", "person", 9302).isEmpty());
	}

	@Test
	public void sellerWithoutLocationToasts() {
		// Seller 6 is used as the seller without a location, so the map button only shows the
		// toast.
		ServiceDetailActivity a = open(6);
		a.mapButton.performClick();
		assertEquals(a.getString(R.string.text_local_bussinessisNull), ShadowToast.getTextOfLatestToast());
	}
}
