/*
 * Builds a referral chain in which a refers b and b refers c. It checks that MyReferralsActivity
 * for a lists b, and that tapping b fills the header and opens the next level, listing c. Tapping
 * the header phone starts a dial intent for b. A second test checks that MyRecommendActivity lists
 * b's generated email for a.
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtatro.dinghong.R;

import app.Env;
import app.bean.mine.Recommend;

/** 我的下线 (逐级查看, 点电话拨号) 与我的推荐 */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	@Test
	public void lowerMembersDrillDownAndDial() {
		String a = phone(), b = phone(), c = phone();
		// b's upMemberId is a's memberId and c's is b's, making a three-level chain.
		int idA = member(a, 0), idB = member(b, idA);
		member(c, idB);
		login(a, "123456");
		MyReferralsActivity top = open(MyReferralsActivity.class, null);
		clickFirst(top.pageListView, 1);
		// The header is filled asynchronously after the row tap, so this waits for a's phone
		// before reading the lower-member count.
		Env.waitFor(() -> a.equals(text(top, R.id.textview_myReferralsActivity_top_LinkPhone)));
		assertEquals("1", text(top, R.id.textview_myReferralsActivity_top_LowerMembers));

		MyReferralsActivity lower = next(top, MyReferralsActivity.class);
		clickFirst(lower.pageListView, 1);
		assertEquals(b, text(lower, R.id.textview_myReferralsActivity_top_LinkPhone));
		assertEquals(c, ((app.bean.mine.LowerMembers) lower.myReferralsAdapter.getItem(0)).getMemberCode());
		// Takes the intent started by the row click, so the next read returns the dial intent.
		shadowOf(lower).getNextStartedActivity(); // 点行打开的下一级
		click(lower, R.id.textview_myReferralsActivity_top_LinkPhone);
		Intent dial = shadowOf(lower).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + b, dial.getDataString());
	}

	@Test
	public void recommendationsList() {
		String a = phone(), b = phone();
		// The inner member(a, 0) returns a's id, which becomes b's referrer.
		member(b, member(a, 0));
		login(a, "123456");
		MyRecommendActivity r = open(MyRecommendActivity.class, null);
		Env.waitFor(() -> r.recommendListAdapter.getCount() == 1);
		// member() builds each email as the phone plus @example.com.
		assertEquals(b + "@example.com", ((Recommend) r.recommendListAdapter.getItem(0)).getEmal());
	}
}
