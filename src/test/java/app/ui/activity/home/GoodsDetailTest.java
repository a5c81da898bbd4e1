/*
 * Robolectric tests of GoodsDetailActivity against StubServer; they read the activity's
 * package-visible fields directly. open waits until both the similar-goods layout and the comment
 * layout have children, taken as the point where the detail requests have answered. Each test that
 * needs a member logs in with its own memberId, 9101 to 9103, so rows added to the collect or cart
 * tables stay apart while the class shares one server. Expected values come from server tables
 * through rows, and started intents are read back through next.
 */
package app.ui.activity.home;

import static app.ui.activity.home.HomeSrv.login;
import static app.ui.activity.home.HomeSrv.next;
import static app.ui.activity.home.HomeSrv.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Env;
import app.bean.home.HotServer;
import app.ui.activity.mine.ConfirmOrderActivity;
import app.ui.activity.server.ServiceDetailActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商品详情: 展示、收藏、预约时间、加入购物车、立即购买、全部评价 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
	@BeforeClass
	public static void up() {
		HomeSrv.up();
	}

	static GoodsDetailActivity open(int serviceId) {
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("serviceId", serviceId)).setup().get();
		Env.waitFor(() -> a.likeGoodsLayout.getChildCount() > 0 && a.commendLayout.getChildCount() > 0);
		return a;
	}

	/** 在打开的购物车对话框里勾选第 k 个规格, 返回对话框 */
	static View chooseSpec(int k) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The spec rows sit in the first child of linearLayout_buyCarDialog_guiGe; each spec is a
		// group whose first child takes the click.
		ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.linearLayout_buyCarDialog_guiGe)).getChildAt(0);
		((ViewGroup) row.getChildAt(k)).getChildAt(0).performClick();
		return dialog;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServiceAndOpensWhatItLinks() {
		// No user, so the screen is checked as a logged-out viewer sees it.
		AppConfig.user = null;
		GoodsDetailActivity a = open(1);
		JsonObject service = rows("service", "serviceId", 1).get(0);
		assertEquals(service.get("title").getAsString(), a.titleTextView.getText().toString());
		// The image index text ends with "/3", the image count for service 1.
		assertTrue(a.imageIndexTextView.getText().toString().endsWith("/3"));
		// There is one advance row per serviceSpec row of service 1.
		assertEquals(rows("serviceSpec", "serviceId", 1).size(), a.advanceLayout.getChildCount());
		assertEquals("付款", text(a.advanceLayout.getChildAt(0), R.id.textview_goodsDetailAdvance_sumbit));
		assertEquals(3, a.commendLayout.getChildCount());

		a.likeGoodsLayout.getChildAt(0).performClick();
		// A similar item carries a HotServer extra; its category is 1, the same as service 1.
		HotServer similar = (HotServer) next(a).getSerializableExtra("HotServer");
		assertEquals(1, similar.getCategoryId());
		a.busMsgButton.performClick();
		Intent seller = next(a);
		assertEquals(ServiceDetailActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals(1, seller.getSerializableExtra("sellerId"));
		a.callButton.performClick();
		assertEquals("tel:" + service.get("sellerPhone").getAsString(), next(a).getDataString());
		a.sharedImageView.performClick();
		// The share intent is a chooser, so the send intent is read from EXTRA_INTENT; its text
		// starts with the service title.
		Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(service.get("title").getAsString()));
	}

	@Test
	public void collectThenUncollect() {
		login(9101);
		GoodsDetailActivity a = open(2);
		a.collectCheckBox.performClick();
		// Both must hold together: one collect row for person 9101 and a checked box.
		Env.waitFor(() -> rows("collect", "person", 9101).size() == 1 && a.collectCheckBox.isChecked());
		a.collectCheckBox.performClick();
		Env.waitFor(() -> rows("collect", "person", 9101).isEmpty() && !a.collectCheckBox.isChecked());
	}

	/** 选一天和 10:00, 预约时间为该天 10:00:00 */
	@Test
	public void reserveTimeChosenInTheWindow() {
		GoodsDetailActivity a = open(1);
		a.reserveTimeTextView.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Env.settle(100);
		ViewGroup weeks = (ViewGroup) popup.findViewById(R.id.viewpager_popPupServiceDate_viewpage);
		// Scans every week page and keeps the last day that has a click listener and is not
		// selected. If none is found, day stays null and the click below throws.
		View day = null;
		for (int w = 0; w < weeks.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) weeks.getChildAt(w);
			for (int i = 0; i < week.getChildCount(); i++) {
				if (week.getChildAt(i).hasOnClickListeners() && !week.getChildAt(i).isSelected()) day = week.getChildAt(i);
			}
		}
		day.performClick();
		ViewGroup times = (ViewGroup) popup.findViewById(R.id.LinearLayout_popPupServiceDate_time);
		((ViewGroup) times.getChildAt(0)).getChildAt(0).performClick();
		popup.findViewById(R.id.popupwindow_popPupServiceDate_enter).performClick();
		String time = a.reserveTimeTextView.getText().toString();
		// The day field must equal the clicked day's own text, so a day shown as "7" would not
		// match a date written "07".
		assertTrue(time, time.matches("\\d{4}-\\d\\d-" + ((TextView) day).getText() + " 10:00:00"));
	}

	/** 选第二个规格, 数量加到 2, 购物车里就有这一行 */
	@Test
	public void addToCart() {
		login(9102);
		GoodsDetailActivity a = open(1);
		a.buyCarButton.performClick();
		// Spec index 1 is expected to have specId 2, and one press on add raises the quantity to
		// 2.
		View dialog = chooseSpec(1);
		dialog.findViewById(R.id.imageButton_buyCarDialog_add).performClick();
		dialog.findViewById(R.id.textView_buyCarDialog_sumbit).performClick();
		Env.waitFor(() -> rows("cart", "memberId", 9102).size() == 1);
		JsonObject item = rows("cart", "memberId", 9102).get(0);
		assertEquals(2, item.get("specId").getAsInt());
		assertEquals(2, item.get("itemNum").getAsInt());
		// The cart row keeps the total under the field amout, and it must be 320 within 0.01.
		assertEquals(320, item.get("amout").getAsDouble(), 0.01);
	}

	/** 立即购买: 选规格后打开确认订单, 带上服务、规格、数量和预约时间 */
	@Test
	public void buyNowOpensConfirmOrder() {
		login(9103);
		GoodsDetailActivity a = open(1);
		a.buyButton.performClick();
		chooseSpec(0).findViewById(R.id.textView_buyCarDialog_sumbit).performClick();
		Intent order = next(a);
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		JsonObject post = JsonParser.parseString(order.getStringExtra("post")).getAsJsonArray().get(0).getAsJsonObject();
		// The three JSON values are joined with spaces so one assert checks service 1, spec 1 and
		// one unit; a string value would print with quotes and fail.
		assertEquals("1 1 1", post.get("serviceId") + " " + post.get("serviceSpecId") + " " + post.get("num"));
		assertEquals(a.reserveTimeTextView.getText().toString(), order.getStringExtra("serviceTime"));
	}

	/** 服务不在了 (详情请求失败) 时点购买、购物车、电话、分享: 不崩溃, 只有提示 */
	@Test
	public void tapsWithoutServiceDetail() {
		// Service 9999 has no detail to load, so the buttons may only show toasts.
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("serviceId", 9999)).setup().get();
		Env.settle(300);
		a.buyButton.performClick();
		assertEquals(a.getString(R.string.text_server_priceIsNull), ShadowToast.getTextOfLatestToast());
		a.buyCarButton.performClick();
		a.callButton.performClick();
		assertEquals("没有联系方式", ShadowToast.getTextOfLatestToast());
		a.sharedImageView.performClick();
		// Share starts nothing, so next returns null.
		assertNull(next(a));
	}

	/** 转屏 (销毁而不 finish) 后, 旧页面的轮播线程停下 */
	@Test
	public void slideshowStopsWhenRecreated() {
		// recreate destroys the old instance without finishing it; that old instance's isRunThread
		// must then turn false.
		ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("serviceId", 1)).setup();
		GoodsDetailActivity a = c.get();
		Env.waitFor(() -> a.isRunThread);
		c.recreate();
		Env.waitFor(() -> !a.isRunThread);
	}

	/** 全部评价: 先十条, 上拉再加剩下的, 不重复 */
	@Test
	public void allCommentsPaged() throws Exception {
		GoodsDetailActivity a = open(1);
		a.moreCommentView.performClick();
		GoodsDetailCommentsActivity c = Robolectric.buildActivity(GoodsDetailCommentsActivity.class, next(a)).setup().get();
		Env.waitFor(() -> c.goodsDetailCommentsAdapter.getCount() == 10);
		// pullUp calls the list's refresh listener directly instead of simulating a drag.
		HomeSrv.pullUp(c.pageListView);
		int all = rows("comment", "serviceId", 1).size();
		// The wait needs the exact total, so a page loaded twice would overshoot and time out.
		Env.waitFor(() -> c.goodsDetailCommentsAdapter.getCount() == all);
		assertNotNull(c.goodsDetailCommentsAdapter.getItem(all - 1));
	}
}
