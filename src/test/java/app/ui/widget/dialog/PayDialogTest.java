/*
 * Robolectric tests of PayDialog and the pay flows behind it. They reuse ShopTest's static
 * helpers, and its login and logout run around each test. Orders are created with order(), and
 * MyOrderActivity is opened on its unpaid page (orderIndex 1). payFromMyOrders() picks a pay
 * method in the dialog and confirms it. The Alipay and WeChat tests expect an unpaid answer and an
 * order status that stays at 10. One test switches PayTask to answer paid, one checks the total of
 * a confirmed order across two sellers, and one turns an order into a crowdfunding project.
 */
package app.ui.widget.dialog;

import static app.ui.activity.mine.ShopTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.Env;
import app.ui.activity.mine.ConfirmOrderActivity;
import app.ui.activity.mine.MyOrderActivity;
import app.ui.activity.mine.OrderDeatilActivity;
import app.ui.activity.mine.ShopTest;
import app.ui.activity.mine.order.ConfirmViewBean;
import app.ui.activity.zhongchou.PayActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 支付: 支付宝与微信的替身 (答未付款), 订单发起众筹. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	/**
	 * This ShopTest instance is kept for its instance login and logout. Its static helpers are
	 * imported directly.
	 */
	final ShopTest shop = new ShopTest();

	@Before
	public void login() {
		shop.login();
	}

	@After
	public void logout() {
		shop.logout();
	}

	/** 我的订单的待付款页, 点第一个订单的去支付, 选一种支付方式 */
	static Dialog payFromMyOrders(MyOrderActivity my, int radio) {
		// Page 1 is the unpaid tab. The pay button on its first row opens the dialog, which is
		// then the latest dialog.
		row(page(my, 1), 0, R.id.textView_orderItem_settlementr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// 白底上的选项用正文的颜色
		assertEquals(d.getContext().getColor(R.color.main_text_color), ((RadioButton) d.findViewById(radio)).getCurrentTextColor());
		((RadioButton) d.findViewById(radio)).setChecked(true);
		// Confirming with the chosen method starts that method's flow.
		d.findViewById(R.id.textView_payDialog_settlementr).performClick();
		return d;
	}

	@Test
	public void alipayUnpaidLeavesOrderUnpaid() {
		int o = order(10, seller1, 100);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 1));
		payFromMyOrders(my, R.id.RadioButton_payDialog_alipay);
		// Status 10 is the unpaid state the order was created with, and a failed payment must
		// leave it unchanged.
		Env.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, status(o));
	}

	@Test
	public void wechatAsksPrepayAndShowsUnpaid() {
		// The extra 30.5 is added to the 100, so the WeChat prepay request must carry 130.5.
		int o = order(10, seller1, 100, 30.5f);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 1));
		ListView tab = page(my, 1);
		tab.performItemClick(tab.getChildAt(0), 0, 0);
		// This payment starts from the order detail rather than from the list row.
		OrderDeatilActivity detail = open(OrderDeatilActivity.class, next(my));
		detail.findViewById(R.id.textView_orderItem_settlementr).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(R.id.RadioButton_payDialog_weiXin)).setChecked(true);
		// On confirm, the WeChat path only starts an activity. That intent is then opened as
		// WXPayEntryActivity to show the result.
		d.findViewById(R.id.textView_payDialog_settlementr).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Env.waitFor(() -> app.peekNextStartedActivity() != null);
		assertEquals(130.5f, rows("pay_wxPrepay", "orderNo", o).get(0).get("price").getAsFloat(), 0);
		WXPayEntryActivity result = open(WXPayEntryActivity.class, app.getNextStartedActivity());
		assertEquals(result.getString(R.string.pay_result_callback_msg, "未支付"), text(result, R.id.textview_WXPayEntryActivity));
		Env.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, status(o));
	}

	@Test
	public void alipayPaidAnswerReloadsOrders() {
		order(10, seller1, 100);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 1));
		// A second order is added after the list has loaded, so the page can only show two rows by
		// reloading after the paid answer.
		order(10, seller2, 30.5f);
		PayTask.setAnswerPaid(true);
		try {
			payFromMyOrders(my, R.id.RadioButton_payDialog_alipay);
			Env.waitFor(() -> page(my, 1).getCount() == 2);
		} finally {
			// The paid answer is reset even on failure, so later tests get unpaid again.
			PayTask.setAnswerPaid(false);
		}
	}

	@Test
	public void confirmedOrdersPayTheirExactSum() {
		// 两店各一单: 12.3, 与 37.6 加运费 8 的 45.6
		rows("service", "serviceId", service1).get(0).addProperty("sellPrice", 12.3);
		rows("service", "serviceId", service2).get(0).addProperty("sellPrice", 37.6);
		add("address", "addressId", "{memberId:" + member + ",receiver:'王五',tel:'139',province:'福建省',address:'1号',isDefault:'1'}");
		ArrayList<ConfirmViewBean> items = new ArrayList<>();
		items.add(new ConfirmViewBean(service1, 0, 1, seller1, null));
		items.add(new ConfirmViewBean(service2, 0, 1, seller2, null));
		ConfirmOrderActivity co = open(ConfirmOrderActivity.class, new Intent().putExtra("post", ConfirmViewBean.getOrderJson(items)));
		co.findViewById(R.id.button_confirmOrderActivity_settlementr).performClick();
		Env.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
		// The dialog must show the currency sign and 12.3 + 45.6 = 57.9: the orders of both
		// sellers are paid in one dialog.
		assertEquals(co.getString(R.string.text_rmb) + "57.9", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_payDialog_price)).getText().toString());
	}

	@Test
	public void crowdfundAnOrderNeedsTitleAndRules() {
		int o = order(10, seller1, 100);
		MyOrderActivity my = open(MyOrderActivity.class, new Intent().putExtra("orderIndex", 1));
		// The crowdfunding option opens PayActivity. With empty fields, next must fail on the
		// title first.
		payFromMyOrders(my, R.id.RadioButton_payDialog_zhongchou);
		PayActivity pay = open(PayActivity.class, next(my));
		pay.findViewById(R.id.button_zhongChouPayActivity_next).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.editText_zhongChouPayActivity_title, "帮我付保洁费");
		type(pay, R.id.editText_zhongChouPayActivity_message, "谢谢大家");
		pay.findViewById(R.id.button_zhongChouPayActivity_next).performClick();
		assertEquals("请先查阅并同意相关众筹规定", ShadowToast.getTextOfLatestToast());
		// The first eight characters of the end-time label plus "01" form the tag of the first
		// day's cell in the calendar popup.
		String first = text(pay, R.id.textview_zhongChouPayActivity_endTime).substring(0, 8) + "01";
		pay.findViewById(R.id.textview_zhongChouPayActivity_endTime).performClick();
		View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		calendar.findViewWithTag(first).performClick();
		calendar.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		pay.findViewById(R.id.checkBox_zhongChouPayActivity_help).performClick();
		// With the rules box checked, next finishes the screen and writes a funding row of
		// fundType "3" that is linked to the order through orderIds. Its end is the chosen day at
		// 23:59:59.
		pay.findViewById(R.id.button_zhongChouPayActivity_next).performClick();
		finished(pay);
		JsonObject f = rows("funding", "orderIds", o).get(0);
		assertEquals("3", f.get("fundType").getAsString());
		assertEquals("帮我付保洁费", f.get("name").getAsString());
		assertEquals(first + " 23:59:59", f.get("end").getAsString());
	}
}
