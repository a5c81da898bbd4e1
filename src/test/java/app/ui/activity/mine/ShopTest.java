/*
 * Exercises the address, cart, order confirmation, order list, order detail and review screens
 * against StubServer tables. Before each test, login() adds a member with cartId 1 and sets
 * AppConfig.user directly, and adds two sellers, the second with expressAmout 8, each with one
 * service. After each test, logout() removes those exact objects, while the cart, order and
 * address rows the tests add remain. These helpers differ from Mine's: add() takes a JSON literal
 * and assigns a fresh id, open() needs an intent and does not reset toasts, and type() also moves
 * focus.
 */
package app.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.Env;
import app.bean.mine.Address;
import app.bean.mine.User;
import app.enumBean.OrderStatus;
import app.ui.activity.mine.order.ConfirmViewBean;
import app.ui.widget.imageselect.imageloader.MyAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** 我的: 收货地址、购物车、确认订单、我的订单、订单详情、评价 (对替代后台). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	/**
	 * Set fresh by login() before every test and read by the static cart() and order() helpers.
	 */
	public static int member, seller1, seller2, service1, service2;

	/** 会员、两个商家及各自的服务: 只在本测试期间存在, 不影响别的测试的列表 */
	JsonObject[] made;

	@Before
	public void login() {
		JsonObject m = add("member", "memberId", "{nickName:'顾客',img:'',cartId:1}");
		member = m.get("memberId").getAsInt();
		// The member row is turned straight into the logged-in User, with no login request.
		AppConfig.user = StubServer.GSON.fromJson(m, User.class);
		JsonObject s1 = add("seller", "sellerId", "{name:'甲店',pic:''}"), s2 = add("seller", "sellerId", "{name:'乙店',pic:'',expressAmout:8}");
		seller1 = s1.get("sellerId").getAsInt();
		seller2 = s2.get("sellerId").getAsInt();
		JsonObject v1 = add("service", "serviceId", "{title:'保洁',image:'',sellPrice:100,sellerId:" + seller1 + "}");
		JsonObject v2 = add("service", "serviceId", "{title:'维修',image:'',sellPrice:30.5,sellerId:" + seller2 + "}");
		service1 = v1.get("serviceId").getAsInt();
		service2 = v2.get("serviceId").getAsInt();
		made = new JsonObject[] { m, s1, s2, v1, v2 };
	}

	@After
	public void logout() {
		AppConfig.user = null;
		String[] tables = { "member", "seller", "seller", "service", "service" };
		// tables lines up index by index with made, so each object is removed from the table it
		// was added to.
		for (int i = 0; i < made.length; i++) StubServer.get().table(tables[i]).remove(made[i]);
	}

	/** 购物车项, 如同商品详情加入购物车 */
	public static int cart(int service, int seller, int num, float price) {
		// amout is num times price, for example 2 × 100.0 = 200.0; floats print with a decimal
		// point inside the JSON.
		return add("cart", "detailId", "{memberId:" + member + ",item:'" + service + "',itemName:'服务" + service + "',itemNum:" + num
				+ ",itemPrice:" + price + ",amout:" + num * price + ",specId:0,sellerId:" + seller + "}").get("detailId").getAsInt();
	}

	/** 会员的一个订单, 每项 {服务, 单价} 一件 */
	public static int order(int status, int seller, float... prices) {
		float sum = 0;
		for (float f : prices) sum += f;
		// amout is the sum of the prices, for example 100 + 30.5 = 130.5. The first item is
		// service1 and any further item is service2, each with pjStatus 0.
		int id = add("order", "orderId", "{memberId:" + member + ",status:" + status + ",sellerId:" + seller + ",sellerName:'店',sellerPic:'',"
				+ "receiver:'王五',tel:'139',address:'福州',orderTime:'2015-07-01 10:00:00',amout:" + sum + "}")
				.get("orderId").getAsInt();
		for (int i = 0; i < prices.length; i++) {
			add("orderItem", "detailId", "{orderId:" + id + ",item:'" + (i == 0 ? service1 : service2) + "',itemName:'项" + i
					+ "',itemNum:1,itemPrice:" + prices[i] + ",amout:" + prices[i] + ",itemPic:'',pjStatus:'0'}");
		}
		return id;
	}

	/** 编号不重复使用 (删去的行的编号也不再用) */
	static int lastId = 1000;

	public static JsonObject add(String table, String key, String json) {
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		JsonArray t = StubServer.get().table(table);
		synchronized (StubServer.get()) {
			// lastId only grows and is shared by all tables, so ids start above 1000, are unique
			// across tables and are not reused after rows are removed.
			for (int i = 0; i < t.size(); i++) lastId = Math.max(lastId, t.get(i).getAsJsonObject().get(key).getAsInt());
			o.addProperty(key, ++lastId);
			t.add(o);
		}
		return o;
	}

	/**
	 * Scans without the lock and returns every match in table order, comparing values as strings.
	 */
	public static List<JsonObject> rows(String table, String key, Object value) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : StubServer.get().table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) l.add(o);
		}
		return l;
	}

	public static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Unlike Mine.open the intent is required, and toasts are not reset, so the tests read the
		// latest toast text.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		Env.settle(300);
		return a;
	}

	public static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	/** 等到界面关闭 (ToastShowFinish 延后 200 ms 关闭) */
	public static void finished(Activity a) {
		Env.waitFor(() -> {
			// Each poll advances 100 ms, so the 200 ms close happens within a few polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return a.isFinishing();
		});
	}

	public static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id).findViewById(android.R.id.list);
		// populateItems lays out the rows so getChildAt returns views.
		shadowOf(lv).populateItems();
		return lv;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		// Focus is set first so any code that reads the current focus sees this field.
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void addressAddRefusedThenSavedAsDefault() {
		MyAddressActivity list = open(MyAddressActivity.class, new Intent());
		list.findViewById(R.id.text_right).performClick();
		Intent toAdd = next(list);
		AddAddressActivity add = open(AddAddressActivity.class, toAdd);
		type(add, R.id.editText_addAddressActivity_name, "王五");
		type(add, R.id.editText_addAddressActivity_address, "1号楼");
		add.findViewById(R.id.editText_addAddressActivity_proviceCity).performClick();
		add.findViewById(R.id.editText_addAddressActivity_street).performClick();
		add.findViewById(R.id.text_right).performClick();
		// The phone is still empty, so saving is refused with this toast.
		assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.editText_addAddressActivity_phone, "13900000000");
		add.findViewById(R.id.checkBox_addAddressActivity_setDefaultAddress).performClick();
		add.findViewById(R.id.text_right).performClick();
		finished(add);
		JsonObject a = rows("address", "memberId", member).get(0);
		assertEquals("福建省福州市鼓楼区", text(add, R.id.editText_addAddressActivity_proviceCity));
		assertEquals("鼓东街道", a.get("street").getAsString());
		assertEquals("1", a.get("isDefault").getAsString());
		// Returning OK to the list makes it reload, and it then shows the one saved address.
		shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, new Intent());
		Env.waitFor(() -> list(list, R.id.refreshListView_myAddressActivity_list).getChildCount() == 1);
		// 选了街道后再打开省市区, 街道被清空; 不再选街道就保存, 不带上旧街道
		AddAddressActivity again = open(AddAddressActivity.class, new Intent());
		type(again, R.id.editText_addAddressActivity_name, "赵六");
		type(again, R.id.editText_addAddressActivity_phone, "13900000001");
		type(again, R.id.editText_addAddressActivity_address, "2号楼");
		again.findViewById(R.id.editText_addAddressActivity_proviceCity).performClick();
		again.findViewById(R.id.editText_addAddressActivity_street).performClick();
		again.findViewById(R.id.editText_addAddressActivity_proviceCity).performClick();
		again.findViewById(R.id.text_right).performClick();
		finished(again);
		JsonObject b = rows("address", "receiver", "赵六").get(0);
		// Both street and streetId are empty, because reopening the region cleared the street.
		assertEquals("", b.get("street").getAsString() + b.get("streetId").getAsString());
	}

	public static View row(ListView lv, int position, int id) {
		// position is a child index and equals the data position because these lists have no
		// header.
		return lv.getChildAt(position).findViewById(id);
	}

	@Test
	public void cartGroupsBySellerDeletesAndSettlesChecked() {
		// b uses a different service under seller1, so the list shows three rows grouped by
		// seller. Row 1 is b, which is checked and deleted, leaving two rows.
		int a = cart(service1, seller1, 2, 100), b = cart(service1 + 100, seller1, 1, 5), c = cart(service2, seller2, 1, 30.5f);
		OrderCarActivity car = open(OrderCarActivity.class, new Intent());
		ListView lv = list(car, R.id.refreshListView_orderCarActivity_list);
		assertEquals(3, lv.getCount());
		row(lv, 1, R.id.CheckBox_orderItem_item).performClick();
		car.findViewById(R.id.text_right).performClick();
		Env.waitFor(() -> rows("cart", "memberId", member).size() == 2 && list(car, R.id.refreshListView_orderCarActivity_list).getCount() == 2);
		// The seller checkbox on row 0 checks a. After the view reuse below, checking row 1 adds
		// c, giving 2 + 1 = 3 items and 200 + 30.5 = 230.5.
		row(lv, 0, R.id.CheckBox_orderItem_father).performClick();
		list(car, R.id.refreshListView_orderCarActivity_list);
		// 滚动时选中的第一行的视图复用给未选的第二行: 第一行仍选中
		car.orderListAdapter.getView(1, car.orderListAdapter.getView(0, null, lv), lv);
		row(lv, 1, R.id.CheckBox_orderItem_item).performClick();
		assertEquals("3", text(car, R.id.textView_orderCarActivity_orderNum));
		assertEquals("230.5", text(car, R.id.textView_orderCarActivity_priceSum));
		car.findViewById(R.id.button_orderCarActivity_settlementr).performClick();
		Intent confirm = next(car);
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(a + "," + c, confirm.getStringExtra("detailId"));
		assertTrue(rows("cart", "detailId", b).isEmpty());
	}

	@Test
	public void confirmOrderCreatesOrdersPerSellerAndOpensPay() {
		int a = cart(service1, seller1, 2, 100), c = cart(service2, seller2, 1, 30.5f);
		add("address", "addressId", "{memberId:" + member + ",receiver:'王五',tel:'139',province:'福建省',address:'1号',isDefault:'1'}");
		ArrayList<ConfirmViewBean> items = new ArrayList<>();
		items.add(new ConfirmViewBean(service1, 0, 2, seller1, null));
		items.add(new ConfirmViewBean(service2, 0, 1, seller2, null));
		// post carries the items and detailId carries the cart ids that should be cleared once the
		// orders are placed.
		Intent intent = new Intent().putExtra("post", ConfirmViewBean.getOrderJson(items)).putExtra("detailId", a + "," + c);
		ConfirmOrderActivity co = open(ConfirmOrderActivity.class, intent);
		assertEquals("王五", text(co, R.id.textview_myAddressActivity_name));
		assertEquals("3", text(co, R.id.textView_confirmOrderActivity_orderNum));
		// Child 1 is seller2's block. Adding an item gives 2 × 30.5 + 8 express = 69.0, and the
		// total is 200 + 69 = 269.0.
		LinearLayout second = (LinearLayout) ((ViewGroup) co.findViewById(R.id.linearLayout_confirmOrderActivity_orderContent)).getChildAt(1);
		String rmb = co.getString(R.string.text_rmb);
		// 乙店快递费 8: 加一件, 本店与总计都带运费; 改自取, 都去掉运费
		TextView block = (TextView) second.findViewById(R.id.TextView_orderItem_priceSum);
		second.findViewById(R.id.imageButton_buyCarDialog_add).performClick();
		assertEquals(rmb + "69.0", block.getText().toString());
		assertEquals(rmb + "269.0", text(co, R.id.textView_confirmOrderActivity_priceSum));
		TextView peiSong = (TextView) second.findViewWithTag("peiSong");
		peiSong.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		RadioButton ziQu = (RadioButton) d.findViewById(R.id.RadioButton_peiSongDialog_ziQu);
		assertEquals(co.getColor(R.color.main_text_color), ziQu.getCurrentTextColor());
		ziQu.setChecked(true);
		d.findViewById(R.id.textView_peiSongDialog_sumbit).performClick();
		assertEquals("自取" + rmb + "0.0", peiSong.getText().toString());
		// With pickup the 8 is dropped: 61.0 for the block and 261.0 in total.
		assertEquals(rmb + "61.0", block.getText().toString());
		assertEquals(rmb + "261.0", text(co, R.id.textView_confirmOrderActivity_priceSum));
		co.findViewById(R.id.button_confirmOrderActivity_settlementr).performClick();
		// Cart rows go once the orders are placed. There is one order per seller: 200 for seller1,
		// and 61 with post 自取 for seller2. The pay dialog shows the 261.0 total.
		Env.waitFor(() -> rows("cart", "memberId", member).isEmpty());
		List<JsonObject> orders = rows("order", "memberId", member);
		assertEquals(200f, orders.get(0).get("amout").getAsFloat(), 0);
		assertEquals("自取", orders.get(1).get("post").getAsString());
		assertEquals(61f, orders.get(1).get("amout").getAsFloat(), 0);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals(rmb + "261.0", ((TextView) pay.findViewById(R.id.textView_payDialog_price)).getText().toString());
	}

	public static ListView page(MyOrderActivity my, int tab) {
		// mView is a private field read by reflection and holds one page view per tab.
		List<View> pages = ReflectionHelpers.getField(my, "mView");
		ListView lv = (ListView) pages.get(tab).findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		return lv;
	}

	public static int status(int orderId) {
		List<JsonObject> l = rows("order", "orderId", orderId);
		// -1 means the order row no longer exists.
		return l.isEmpty() ? -1 : l.get(0).get("status").getAsInt();
	}

	@Test
	public void myOrdersCancelConfirmAndDelete() {
		// The unpaid order shows on tab 1 and cancelling sets its status to 21. The sent order
		// shows on tab 3 and confirming sets 50. Tab 0 lists both, and deleting row 1 removes the
		// cancelled order.
		int unpaid = order(10, seller1, 100), sent = order(30, seller2, 30.5f);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 1));
		assertEquals(1, page(my, 1).getCount());
		row(page(my, 1), 0, R.id.textView_orderItem_cancel).performClick();
		Env.waitFor(() -> status(unpaid) == 21 && page(my, 1).getCount() == 0);
		ViewGroup tabs = (ViewGroup) my.findViewById(R.id.linearLayout_myOrderActivity_tap);
		tabs.getChildAt(3).performClick();
		Env.waitFor(() -> page(my, 3).getCount() == 1);
		row(page(my, 3), 0, R.id.textView_orderItem_shouHuo).performClick();
		Env.waitFor(() -> status(sent) == 50);
		tabs.getChildAt(0).performClick();
		// Waits until row 1's delete button is shown before clicking it.
		Env.waitFor(() -> page(my, 0).getCount() == 2 && row(page(my, 0), 1, R.id.textView_orderItem_delete).isShown());
		row(page(my, 0), 1, R.id.textView_orderItem_delete).performClick();
		Env.waitFor(() -> status(unpaid) == -1 && page(my, 0).getCount() == 1);
	}

	@Test
	public void orderDetailOpensGoodsAndReviewGoesToTheTappedItem() throws Exception {
		// Two items, 100 for service1 and 30.5 for service2, so child 1 is service2.
		int done = order(50, seller1, 100, 30.5f);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 4));
		ListView tab = page(my, 4);
		tab.performItemClick(tab.getChildAt(0), 0, 0);
		OrderDeatilActivity detail = open(OrderDeatilActivity.class, next(my));
		assertEquals("王五", text(detail, R.id.textview_myAddressActivity_name));
		assertEquals(OrderStatus.QuRenJiaoYi.getKey(), text(detail, R.id.textView_orderDetail_status));
		ViewGroup items = (ViewGroup) detail.findViewById(R.id.linearLayout_orderDetail_itemContent);
		assertEquals(2, items.getChildCount());
		items.getChildAt(1).performClick();
		assertEquals(service2, next(detail).getSerializableExtra("serviceId"));
		items.getChildAt(1).findViewById(R.id.textView_orderItem_dianPing).performClick();
		GoodsEvaluateActivity review = open(GoodsEvaluateActivity.class, next(detail));
		// 带一张图先不选评价就发送, 被拒后再发: 图只带一次
		File pic = File.createTempFile("review", ".png");
		Files.write(pic.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.add(pic.getPath());
		// Called directly so the input layout picks up the selected image list.
		review.inputMsgLinearLayout.onActivityResult(0, Activity.RESULT_OK, null);
		review.findViewById(R.id.textview_inputLayout_send).performClick();
		Env.waitFor(() -> "请选择评价".equals(ShadowToast.getTextOfLatestToast()));
		review.findViewById(R.id.Button_evaluateActivity_greadComment).performClick();
		type(review, R.id.editText_inputLayout_content, "修得很快");
		review.findViewById(R.id.textview_inputLayout_send).performClick();
		finished(review);
		JsonObject c = rows("comment", "content", "修得很快").get(0);
		assertEquals(service2, c.get("serviceId").getAsInt());
		assertEquals(1, c.get("type").getAsInt());
		// The review was sent twice but stores one image, since the first attempt was refused.
		assertEquals(1, c.get("images").getAsString().split(",").length);
		// Reviewing sets the item's pjStatus to 1, and the item still belongs to the tapped order.
		assertEquals("1", rows("orderItem", "detailId", c.get("detailId").getAsInt()).get(0).get("pjStatus").getAsString());
		assertEquals(done, rows("orderItem", "detailId", c.get("detailId").getAsInt()).get(0).get("orderId").getAsInt());
	}

	@Test
	public void addressEditChooseAndDelete() {
		// Every region field and code is filled so the edit screen opens with a full region and
		// isDefault 0.
		int id = add("address", "addressId", "{memberId:" + member + ",receiver:'王五',tel:'139',province:'福建省',city:'厦门市',"
				+ "erea:'思明区',street:'厦港街道',provinceId:'350000',cityId:'350200',areaId:'350203',streetId:'350203001',address:'1号',isDefault:'0'}")
				.get("addressId").getAsInt();
		MyAddressActivity list = open(MyAddressActivity.class, new Intent());
		row(list(list, R.id.refreshListView_myAddressActivity_list), 0, R.id.imageview_myAddressActivity_edit).performClick();
		AddAddressActivity edit = open(AddAddressActivity.class, next(list));
		assertEquals("厦港街道", text(edit, R.id.editText_addAddressActivity_street));
		type(edit, R.id.editText_addAddressActivity_phone, "13700000000");
		edit.findViewById(R.id.text_right).performClick();
		finished(edit);
		JsonObject a = rows("address", "addressId", id).get(0);
		assertEquals("13700000000", a.get("tel").getAsString());
		assertEquals("厦港街道", a.get("street").getAsString());
		// 没有重新选择省市区: 地区代码不被滚轮上的 (福州市鼓楼区) 替换
		assertEquals("350200,350203", a.get("cityId").getAsString() + "," + a.get("areaId").getAsString());
		ListView lv = list(list, R.id.refreshListView_myAddressActivity_list);
		// Tapping a row returns the Address as the list's result.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(id, ((Address) shadowOf(list).getResultIntent().getSerializableExtra("Address")).getAddressId());
		// The edit intent is built from the updated row, and the delete button removes that row.
		Intent toEdit = new Intent().putExtra("Address", StubServer.GSON.fromJson(a, Address.class));
		AddAddressActivity del = open(AddAddressActivity.class, toEdit);
		del.findViewById(R.id.button_addAddressActivity_del).performClick();
		finished(del);
		assertTrue(rows("address", "addressId", id).isEmpty());
	}

	@Test
	public void confirmOrderWithoutAddressIsRefused() {
		ArrayList<ConfirmViewBean> items = new ArrayList<>();
		items.add(new ConfirmViewBean(service1, 0, 1, seller1, null));
		// The member is new in this test, so it has no address row.
		ConfirmOrderActivity co = open(ConfirmOrderActivity.class, new Intent().putExtra("post", ConfirmViewBean.getOrderJson(items)));
		co.findViewById(R.id.button_confirmOrderActivity_settlementr).performClick();
		assertEquals("请选择收获地址", ShadowToast.getTextOfLatestToast());
		// Settles before checking, so a late order request would have left a row.
		Env.settle(300);
		assertTrue(rows("order", "memberId", member).isEmpty());
	}
}
