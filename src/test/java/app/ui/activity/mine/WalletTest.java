/*
 * Drives the wallet screen end to end under Robolectric against the server that Env starts once
 * for the class. A fresh member with a balance of 88.5 logs in, chooses a withdrawal type in the
 * chooser screen, fills in the account twice and submits. The submit is tried with no code, then
 * with a wrong code, then with the code read back from the mine_smsCode table, and each attempt is
 * checked by its toast. After success the balance must be exactly 0, and the history list must
 * hold one record for the full 88.5 with audit status "0".
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtatro.dinghong.R;

import app.Env;
import app.bean.mine.MemAcoutCash;

/** 我的钱包: 余额, 提现类型, 验证码, 申请提现, 明细 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@Test
	public void applyForTheBalance() {
		String phone = phone();
		int me = member(phone, 0);
		add("mine_account", "memberId", me, "balance", 88.5, "realName", "王五");
		login(phone, "123456");
		MyWalletActivity w = open(MyWalletActivity.class, null);
		// The balance arrives asynchronously, so the label is polled until it shows the seeded
		// amount.
		Env.waitFor(() -> text(w, R.id.TextView_myWalletActivity_yuE).contains("88.5"));
		assertEquals("王五", text(w, R.id.editText_myWalletActivity_realName));

		click(w, R.id.TextView_myWalletActivity_account);
		TiXianTypeActivity t = next(w, TiXianTypeActivity.class);
		clickFirst(t.pageListView, 16);
		// Robolectric does not route a finished activity's result back on its own, so the
		// chooser's result intent is handed to the wallet by hand; without it the account label
		// would not change.
		shadowOf(w).receiveResult(t.getIntent(), Activity.RESULT_OK, shadowOf(t).getResultIntent());
		assertEquals("微信支付", text(w, R.id.TextView_myWalletActivity_account));
		type(w, R.id.editText_myWalletActivity_bankAccount, "wx-" + phone);
		type(w, R.id.editText_myWalletActivity_bankAccountConfirm, "wx-" + phone);
		click(w, R.id.button_myWalletActivity_sumbit);
		toast("请填写验证码！");
		click(w, R.id.button_myWalletActivity_getYanZhengMa);
		toast(w.getString(R.string.text_sendCode));
		// The code sent for this phone is read straight from the server table, so the test never
		// needs the SMS itself.
		String code = row("mine_smsCode", "code", phone).get("regCode").getAsString();
		// Appending "0" makes the entered code always differ from the real one, so the server must
		// reject it.
		type(w, R.id.editText_myWalletActivity_yanZhengMa, code + "0");
		click(w, R.id.button_myWalletActivity_sumbit);
		toast("验证码错误");
		type(w, R.id.editText_myWalletActivity_yanZhengMa, code);
		click(w, R.id.button_myWalletActivity_sumbit);
		toast("申请成功");
		// The whole 88.5 is withdrawn, so the stored balance must drop to exactly 0 (the delta is
		// 0).
		assertEquals(0, row("mine_account", "memberId", me).get("balance").getAsDouble(), 0);

		click(w, R.id.text_right);
		MyWalletHistroryListActivity h = next(w, MyWalletHistroryListActivity.class);
		// History loads asynchronously; exactly one entry is expected because the member is new.
		Env.waitFor(() -> h.myWalletHistroryListAdapter.getCount() == 1);
		MemAcoutCash cash = (MemAcoutCash) h.myWalletHistroryListAdapter.getItem(0);
		assertEquals("微信支付:wx-" + phone, cash.getCashType() + ":" + cash.getCashNo());
		assertEquals(88.5f, cash.getAmout(), 0);
		assertEquals("0", cash.getAuditStatus());
	}
}
