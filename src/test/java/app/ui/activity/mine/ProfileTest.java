/*
 * Edits a new member's nickname, referrer, gender and avatar through MineMsgActivity and the
 * screens it starts, saves, and checks the member row and a reopened profile screen. input() hands
 * InputCommonActivity's result back to the profile screen itself, because activities built
 * separately by Robolectric do not pass results to each other. The second test adds MineFragment
 * to a plain FragmentActivity and removes it at once. It then waits until the member detail
 * request has refilled AppConfig.user's nickname.
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.AppConfig;

import app.Env;
import app.ui.activity.InputCommonActivity;
import app.ui.fragment.MineFragment;
import app.ui.widget.imageselect.imageloader.MyAdapter;
import app.ui.widget.imageselect.imageloader.PhotoChoiceActivity;

/** 修改资料: 昵称, 性别, 推荐人, 头像 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	/** 点一行, 在输入界面输入 value 并保存, 结果交回资料界面 */
	static void input(MineMsgActivity a, int row, String value) {
		click(a, row);
		InputCommonActivity in = next(a, InputCommonActivity.class);
		type(in, R.id.edit_inputCommonActivity_content, value);
		click(in, R.id.text_right);
		// Passes back the intent that started the input screen, so the result matches that
		// request.
		shadowOf(a).receiveResult(in.getIntent(), Activity.RESULT_OK, shadowOf(in).getResultIntent());
	}

	@Test
	public void editProfile() throws Exception {
		String phone = phone();
		member(phone, 0);
		login(phone, "123456");
		MineMsgActivity a = open(MineMsgActivity.class, null);
		input(a, R.id.LinearLayout_mineMsgActivity_userName, "小明");
		input(a, R.id.LinearLayout_mineMsgActivity_reqCode, "13800000002");
		click(a, R.id.LinearLayout_mineMsgActivity_gender);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_genderDialog_woman).performClick();
		// Lets delayed main-thread work from the gender dialog run before the next click.
		later(100);
		click(a, R.id.LinearLayout_mineMsgActivity_head);
		Intent choose = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoChoiceActivity.class.getName(), choose.getComponent().getClassName());
		File photo = File.createTempFile("head", ".png");
		// The temp file becomes the only entry in the static MyAdapter.mSelectedImage list before
		// the photo screen's result is delivered.
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.add(photo.getPath());
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent());

		click(a, R.id.text_right);
		toast("保存成功");
		JsonObject m = row("member", "memberCode", phone);
		assertEquals("小明", m.get("nickName").getAsString());
		assertEquals("女", m.get("sex").getAsString());
		assertEquals(2, m.get("upMemberId").getAsInt());
		// The saved avatar path starts with upload/.
		assertTrue(m.get("img").getAsString().startsWith("upload/"));

		// Logs in again so AppConfig.user is reloaded from the server before the screen is
		// reopened.
		login(phone, "123456");
		MineMsgActivity again = open(MineMsgActivity.class, null);
		assertEquals("小明", text(again, R.id.TextView_mineMsgActivity_userName));
		assertEquals("女", text(again, R.id.TextView_mineMsgActivity_gender));
		assertEquals("13800000002", text(again, R.id.TextView_mineMsgActivity_reqCode));
		// 已有推荐人, 不能再改
		assertFalse(again.findViewById(R.id.LinearLayout_mineMsgActivity_reqCode).hasOnClickListeners());
	}

	/** 我的界面: 会员资料回来前已离开 (界面已移除), 资料照样更新, 不再刷新界面 */
	@Test
	public void mineLeftBeforeTheMemberDetailArrives() {
		String phone = phone();
		member(phone, 0);
		login(phone, "123456");
		// Blanking the nickname lets the wait below see when the member detail has been written
		// back.
		AppConfig.user.setNickName("");
		// executePendingTransactions runs each transaction at once, so the fragment is already
		// removed when the detail response arrives.
		FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
		MineFragment mine = new MineFragment();
		fm.beginTransaction().add(android.R.id.content, mine).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().remove(mine).commit();
		fm.executePendingTransactions();
		Env.waitFor(() -> !"".equals(AppConfig.user.getNickName()));
		// Settling afterwards makes any late callback run inside this test, where a failure would
		// be reported.
		Env.settle(100);
	}
}
