/*
 * Month-grid date picker popup that opens itself as soon as it is constructed. monthCal holds the
 * first day of the month on show and dateResult holds the chosen date string, and showMonth
 * rebuilds the whole grid from these two whenever the month changes; day taps only restyle the
 * existing cells. The confirm button will not close the popup until a date is chosen, then
 * dismisses it and passes dateResult to calendarInterface, which has to be set after construction.
 */
package app.ui.widget.calendarWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历弹出框：按月显示日期，上月/下月翻页，点选一天后确定，把 yyyy-MM-dd 交给 calendarInterface。
 * 创建时即显示在 parent 底部，打开时显示 sounceDate 所在的月份并选中这一天(为空或无法解析时显示本月，不选中)。
 */
public class CalendarWindows extends PopupWindow {

	/**
	 * Sunday comes first, to match the offset that showMonth computes from Calendar.SUNDAY.
	 */
	static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	CalendarInterface calendarInterface;
	Context mContext;
	TextView monthTextView;
	LinearLayout calendarLayout;
	/**
	 * 当前显示的月份，日期固定为1号
	 */
	Calendar monthCal = Calendar.getInstance();
	String dateResult;
	/**
	 * Holds only the in-month cells now on screen; every showMonth clears it, so a day tap
	 * restyles only the visible month.
	 */
	List<TextView> dayViewList = new ArrayList<TextView>();

	public CalendarWindows(Context context, View parent, String sounceDate) {
		this.mContext = context;
		Date sounce = null;
		if (!Usual.f_isNullOrEmpty(sounceDate)) {
			sounce = CommonTools.stringToDate(sounceDate, CommonTools.FORMAT_DATE);
		}
		if (sounce != null) {
			// Formatted with the same mode 1 used for each cell's tag in showMonth, so the equals
			// check there can find this date and highlight it.
			dateResult = CommonTools.currentTimeMillisToFormat(1, sounce.getTime());
			monthCal.setTime(sounce);
		}
		// Set after setTime so the source month is kept; showMonth reads DAY_OF_WEEK from this to
		// place day 1, so the day must be 1 before any drawing.
		monthCal.set(Calendar.DAY_OF_MONTH, 1);

		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_calendar, null);

		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		monthTextView = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		calendarLayout = (LinearLayout) view.findViewById(R.id.popupwindow_calendar);
		// monthClickListener and dateClickListener are field initializers, which run before this
		// constructor body, so they are already non-null here.
		view.findViewById(R.id.popupwindow_calendar_last_month).setOnClickListener(monthClickListener);
		view.findViewById(R.id.popupwindow_calendar_next_month).setOnClickListener(monthClickListener);
		view.findViewById(R.id.popupwindow_calendar_bt_enter).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// dateResult stays null until a day is tapped, unless sounceDate could be parsed,
				// so the toast stops an empty choice from being confirmed.
				if (Usual.f_isNullOrEmpty(dateResult)) {
					Toast.makeText(mContext, "请选择日期", Toast.LENGTH_SHORT).show();
				} else {
					CalendarWindows.this.dismiss();
					if (calendarInterface != null) {
						calendarInterface.onSelectData(dateResult);
					}
				}
			}
		});
		showMonth();
	}

	OnClickListener monthClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Moves one month from day 1; Calendar carries over the year, so going back from
			// January gives December of the previous year.
			monthCal.add(Calendar.MONTH, v.getId() == R.id.popupwindow_calendar_last_month ? -1 : 1);
			showMonth();
		}
	};

	OnClickListener dateClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The selection survives paging: dateResult keeps the last tapped day, and showMonth
			// highlights it again when its month is redrawn.
			dateResult = (String) v.getTag();
			for (TextView textView : dayViewList) {
				setDaySelected(textView, textView == v);
			}
		}
	};

	/**
	 * 画出 monthCal 所在月：一行星期，六行日期(星期日在前)，不属于本月的格子留空
	 */
	private void showMonth() {
		monthTextView.setText(CommonTools.currentTimeMillisToFormat("yyyy年MM月", monthCal.getTimeInMillis()));
		calendarLayout.removeAllViews();
		dayViewList.clear();

		LinearLayout row = addRow();
		for (String week : WEEK) {
			addCell(row).setText(week);
		}
		// Counts the blank cells before day 1. Since SUNDAY is 1, a month that starts on a
		// Wednesday (4) gives offset 3, and day 1 lands in the fourth column.
		int offset = monthCal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Cloned so that setting each day leaves monthCal on day 1 for paging.
		Calendar dayCal = (Calendar) monthCal.clone();
		// 42 cells make six rows of seven, enough for the worst case of offset 6 plus 31 days,
		// which is 37 cells.
		for (int i = 0; i < 42; i++) {
			if (i % 7 == 0) {
				row = addRow();
			}
			TextView cell = addCell(row);
			// With offset 3, cell 3 is day 1; cells 0 to 2 and cells past the month's last day
			// stay blank, with no tag or listener.
			int day = i - offset + 1;
			if (day >= 1 && day <= days) {
				dayCal.set(Calendar.DAY_OF_MONTH, day);
				String date = CommonTools.currentTimeMillisToFormat(1, dayCal.getTimeInMillis());
				cell.setText(String.valueOf(day));
				cell.setTag(date);
				cell.setOnClickListener(dateClickListener);
				setDaySelected(cell, date.equals(dateResult));
				dayViewList.add(cell);
			}
		}
	}

	private void setDaySelected(TextView textView, boolean selected) {
		textView.setSelected(selected);
		textView.setBackgroundResource(selected ? R.drawable.calendar_date_focused : R.drawable.calendar_day_bg);
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		calendarLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView addCell(LinearLayout row) {
		TextView cell = new TextView(mContext);
		cell.setGravity(Gravity.CENTER);
		// The padding is in raw pixels, not dp, so cell height varies with screen density.
		cell.setPadding(0, 16, 0, 16);
		row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	public CalendarInterface getCalendarInterface() {
		return calendarInterface;
	}

	public void setCalendarInterface(CalendarInterface calendarInterface) {
		this.calendarInterface = calendarInterface;
	}

}
