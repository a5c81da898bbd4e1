/*
 * Gives a new member four income rows dated 0, 5, 40 and 100 days back. It then checks
 * MyEarningsActivity's this-month and all-time totals, the list for the default range and for each
 * quick-range checkbox, and a custom range chosen in the calendar popup. rows() polls the adapter
 * because each range change reloads the list asynchronously. pick() steps the popup's month view
 * until the wanted day cell exists.
 */
package app.ui.activity.mine;

import static app.ui.activity.mine.Mine.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obtatro.dinghong.R;

import app.Env;
import app.bean.mine.HisroryIncomes;

/** 我的收益: 汇总, 快捷时间段, 日历选的起止日期 */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	/** 等到列表有 n 行, 最后一行是 "提成" + last */
	static void rows(MyEarningsActivity a, int n, int last) {
		// Checking both the count and the last title means a stale list of the same length from
		// the previous range does not pass.
		Env.waitFor(() -> a.histroyEarningsAdapter.getCount() == n
				&& ("提成" + last).equals(((HisroryIncomes) a.histroyEarningsAdapter.getItem(n - 1)).getItemTitle()));
	}

	/** 点日期框, 在弹出的日历里翻到 date 所在月, 点这一天并确定 */
	static void pick(MyEarningsActivity a, int id, LocalDate date) {
		click(a, id);
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Day cells are tagged with the same yyyy-MM-dd text that LocalDate.toString produces.
		String tag = date.toString();
		android.widget.TextView month = v.findViewById(R.id.popupwindow_calendar_month);
		for (int k = 0; k < 12 && v.findViewWithTag(tag) == null; k++) {
			// Turns the month label's 年 and 月 into a string that can be compared with the tag. If
			// the tag sorts before it, the loop goes back a month, otherwise forward, for at most
			// 12 flips.
			String shown = month.getText().toString().replace("年", "-").replace("月", "");
			v.findViewById(tag.compareTo(shown) < 0 ? R.id.popupwindow_calendar_last_month : R.id.popupwindow_calendar_next_month).performClick();
		}
		v.findViewWithTag(tag).performClick();
		v.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
	}

	@Test
	public void totalsRangesAndDates() {
		int me = member(phone(), 0);
		LocalDate today = LocalDate.now();
		// Amounts are 10 << k, giving 10, 20, 40 and 80, which total the 150.0 asserted below.
		// month sums only the rows in today's calendar month: the 40- and 100-day rows never
		// qualify, so month is 10, or 30 when 5 days back is still this month.
		int[] ago = { 0, 5, 40, 100 };
		float month = 0;
		for (int k = 0; k < ago.length; k++) {
			LocalDate d = today.minusDays(ago[k]);
			add("mine_incomes", "memberId", me, "amout", 10 << k, "createTime", d + " 08:00:00", "itemTitle", "提成" + k);
			if (d.getMonth() == today.getMonth() && d.getYear() == today.getYear()) month += 10 << k;
		}
		login(row("member", "memberId", me).get("memberCode").getAsString(), "123456");
		MyEarningsActivity a = open(MyEarningsActivity.class, null);
		// The default view lists one row, today's 提成0.
		rows(a, 1, 0);
		// month is a float, so concatenation gives text such as "30.0", matching how the screen
		// prints amounts.
		assertEquals(a.getString(R.string.text_rmb) + month, text(a, R.id.textview_myEaningsActivity_top_atMonth));
		assertEquals(a.getString(R.string.text_rmb) + "150.0", text(a, R.id.textview_myEaningsActivity_top_all));
		click(a, R.id.CheckBox_myEarningsActivity_nearHalfYear);
		// The half-year range includes all four rows, oldest 提成3 last. The seven-day range
		// includes the 0- and 5-day rows, ending with 提成1.
		rows(a, 4, 3);
		click(a, R.id.CheckBox_myEarningsActivity_nearSevenDay);
		rows(a, 2, 1);

		// text_right switches to custom dates. The range from 40 to 5 days back holds rows 1 and
		// 2, so 2 rows are listed ending with 提成2.
		click(a, R.id.text_right);
		pick(a, R.id.TextView_myEarningsActivity_data1, today.minusDays(40));
		pick(a, R.id.TextView_myEarningsActivity_data2, today.minusDays(5));
		click(a, R.id.button_myEarningsActivity_whereSearch);
		rows(a, 2, 2);
	}
}
