/*
 * Shows a full-screen popup where the user picks a service day from the next 30 days and,
 * optionally, a half-hour time slot. The constructor splits the incoming value into dateResult and
 * timeResult, builds the time grid and the week pages, then sets the month title. The two click
 * listeners update those same fields, and they keep a single day and a single time selected. The
 * confirm button joins the two parts into one string and hands it to calendarInterface.
 */
package app.ui.widget.serviceDateWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.calendarWeight.CalendarInterface;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.common.widget.face.ViewPagerAdapter;
import com.obtatro.dinghong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServiceDateWindows extends PopupWindow {

	/**
	 * Receives the confirmed string; if it is still null when confirm is pressed, the popup closes
	 * and the choice is dropped.
	 */
	CalendarInterface calendarInterface;
	int initPageIndex = 0;
	/**
	 * Split on spaces in addTimeToLayout into 23 slots, which fill rows of 7 as 7, 7, 7 and 2.
	 */
	String timeString = "10:00 10:30 11:00 11:30 12:00 12:30 13:00 13:30 "
			+ "14:00 14:30 15:00 15:30 16:00 16:30 17:00 17:30 "
			+ "18:00 18:30 19:00 19:30 20:00 20:30 21:00";
	Context mContext = null;
	TextView monthTextView;
	ViewPager viewPager;
	TextView[] buttons = null;
	/**
	 * Exclusive upper bound of the bookable range; it starts at the construction instant and
	 * setViewPage moves it 30 days ahead.
	 */
	Calendar lastCal = Calendar.getInstance();
	/**
	 * Exclusive lower bound of the bookable range: the instant the popup was built.
	 */
	Calendar startCal = Calendar.getInstance();
	List<View> list = new ArrayList<View>();
	SimpleDateFormat dateFm = new SimpleDateFormat("dd");
	/**
	 * Every day cell from every week page, so dateClickListener can clear a selection on any page,
	 * not just the visible one.
	 */
	List<View> dateViewList = new ArrayList<View>();
	LinearLayout timeLayout;
	String sounceDate;
	String dateResult;
	String timeResult;

	public ServiceDateWindows(Context context, View parent, String sounceDate) {
		this.sounceDate = sounceDate;
		this.mContext = context;

		// A value like "yyyy-MM-dd HH:mm" is split at the space; only the first two pieces are
		// kept, and a value without a space is treated as a date alone.
		if (!Usual.f_isNullOrEmpty(sounceDate)) {
			if (sounceDate.contains(" ")) {
				String[] sounce = sounceDate.split(" ");
				dateResult = sounce[0];
				timeResult = sounce[1];
			} else {
				dateResult = sounceDate;
			}
		}

		View view = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_servicedate, null);

		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		monthTextView = (TextView) view
				.findViewById(R.id.popupwindow_calendar_month);
		viewPager = (ViewPager) view
				.findViewById(R.id.viewpager_popPupServiceDate_viewpage);
		timeLayout = (LinearLayout) view
				.findViewById(R.id.LinearLayout_popPupServiceDate_time);

		Button popupwindow_calendar_bt_enter = (Button) view
				.findViewById(R.id.popupwindow_popPupServiceDate_enter);

		// Both builders read dateResult and timeResult to pre-select cells, so this must follow
		// the parse above; any title set in setViewPage is then replaced below.
		addTimeToLayout();
		setViewPage();

		Date dateTimeDate = null;
		if (!Usual.f_isNullOrEmpty(dateResult)) {
			dateTimeDate = CommonTools.stringToDate(dateResult,
					"yyyy-MM-dd");
		}
		if (dateTimeDate != null) {
			setMonthTitle(dateTimeDate);
		} else {
			setMonthTitle(startCal.getTime());
		}

		popupwindow_calendar_bt_enter
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only a date is required; the time slot is optional.
						if (Usual.f_isNullOrEmpty(dateResult)) {
							Toast.makeText(mContext, "请选择日期", Toast.LENGTH_SHORT)
									.show();
						} else {
							String result = dateResult;
							if (!Usual.f_isNullOrEmpty(timeResult)) {
								result += " " + timeResult;
							}

							ServiceDateWindows.this.dismiss();

							// A slot such as "10:30" has five characters, so it becomes "10:30:00"
							// and the result reads "yyyy-MM-dd HH:mm:ss"; a time that already has
							// seconds is left as it is.
							if (!Usual.f_isNullOrEmpty(timeResult) && timeResult.length() == 5) {
								result += ":00";
							}

							if (calendarInterface != null) {
								calendarInterface.onSelectData(result);
							}
						}
					}
				});

	}

	/**
	 * Toggles the tapped time and clears every other one, so timeResult holds at most one slot, or
	 * null after a deselect.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < buttons.length; i++) {
				TextView b = buttons[i];
				if (b == v) {
					if (v.isSelected()) {
						v.setSelected(false);
						timeResult = null;
					} else {
						TextView textView = (TextView) v;
						v.setSelected(true);
						timeResult = textView.getText().toString();
					}
				} else {
					buttons[i].setSelected(false);
				}
			}
		}
	};

	public void addTimeToLayout() {
		String[] times = timeString.split(" ");
		buttons = new TextView[times.length];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout timeRow = null;
		TextView text;
		int column = 0;
		for (int i = 0; i < times.length; i++) {

			// 每行最多7个时间
			if (column == 7)
				column = 0;
			// A new row layout is inflated every 7 slots, at i = 0, 7, 14 and 21, matching the
			// column reset above; the last row uses only 2 of its cells.
			if (i % 7 == 0) {
				timeRow = (LinearLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.view_pup_servicetime_time, null);
				timeLayout.addView(timeRow);
			}

			// Relies on the row layout having at least 7 TextView children; cells a row never uses
			// keep whatever visibility the layout gives them.
			text = (TextView) timeRow.getChildAt(column);

			text.setText(times[i]);
			buttons[i] = text;
			text.setVisibility(View.VISIBLE);
			text.setOnClickListener(onClickListener);

			column++;
			if (!Usual.f_isNullOrEmpty(timeResult)) {
				// contains is used, so an incoming "10:30:00" still pre-selects the "10:30" slot.
				if (timeResult.contains(times[i])) {
					text.setSelected(true);
				}
			}
		}
	}

	private void setMonthTitle(Date date) {
		monthTextView.setText(CommonTools.currentTimeMillisToFormat(
				"yyyy年MM月", date.getTime()));
	}

	public void setViewPage() {

		// The window ends 30 days from now, and getWeekDate stops once a week passes this bound.
		lastCal.add(Calendar.DAY_OF_MONTH, 30);

		Date resultDate = null;
		if (!Usual.f_isNullOrEmpty(dateResult)) {
			resultDate = CommonTools.stringToDate(dateResult, "yyyy-MM-dd");
		}
		int index = 0;
		Date[] weekDate = null;
		Date startTime = null;
		// Each page is a Sunday-to-Saturday week; the next page starts the day after this page's
		// Saturday, and the loop ends when getWeekDate returns null.
		while ((weekDate = getWeekDate(startTime)) != null) {
			startTime = weekDate[6];
			list.add(getViewPageItem(weekDate, resultDate, index++));
		}

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(list);

		viewPager.setAdapter(viewPagerAdapter);

		// 用户选择的日期在开始日期和结束日期的中间时，才能使用。否者日历会默认到第一页
		viewPager.setCurrentItem(initPageIndex);
	}

	/**
	 * Days outside the bookable range are ignored; otherwise it works like the time toggle, but
	 * across all pages, and it also updates the month title.
	 */
	OnClickListener dateClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Date d = (Date) v.getTag();
			if (isBetweenDate(d)) {
				for (int i = 0; i < dateViewList.size(); i++) {
					View textView = dateViewList.get(i);
					if (textView == v) {
						if (v.isSelected()) {
							v.setSelected(false);
							dateResult = null;
						} else {
							v.setSelected(true);
							setMonthTitle((Date) v.getTag());
							dateResult = CommonTools.currentTimeMillisToFormat(
									1, d.getTime());
						}
					} else {
						dateViewList.get(i).setSelected(false);
					}
				}
			}
		}
	};

	/**
	 * Builds one week page: days outside the range are grey and not clickable, and days inside get
	 * a background and a listener. A day that matches canSelectDate is selected, and its page
	 * index is recorded so setViewPage opens on that page.
	 */
	public LinearLayout getViewPageItem(Date[] dayOfWeek, Date canSelectDate,
			int pageIndex) {
		int selectColor = mContext.getResources().getColor(
				R.color.button_select_color);

		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.view_pup_servicetime_time, null);

		for (int i = 0; i < dayOfWeek.length; i++) {

			TextView text = (TextView) view.getChildAt(i);
			text.setTag(dayOfWeek[i]);
			dateViewList.add(text);
			text.setText(dateFm.format(dayOfWeek[i]));
			if (!isBetweenDate(dayOfWeek[i])) {
				// 超出预约范围，显示为灰色
				text.setTextColor(mContext.getResources().getColor(R.color.gray));
			} else {
				// 在预约范围内，增加背景和点击事件
				text.setBackgroundResource(R.drawable.btn_com_yuan_press);
				text.setOnClickListener(dateClickListener);
				// Days are compared by their format-1 strings rather than as Date instants, since
				// the cells carry a time of day and the parsed date does not.
				if (canSelectDate != null
						&& (CommonTools.currentTimeMillisToFormat(1,
								canSelectDate.getTime()).equals(CommonTools
								.currentTimeMillisToFormat(1,
										dayOfWeek[i].getTime())))) {
					text.setSelected(true);
					initPageIndex = pageIndex;
					setMonthTitle(dayOfWeek[i]);
				}
			}
			text.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Both ends are strict comparisons on full instants, so the result depends on the time of day
	 * each cell Date carries.
	 */
	private boolean isBetweenDate(Date date) {
		return date.before(lastCal.getTime())
				&& date.after(startCal.getTime());
	}

	/**
	 * With null it returns the current week; otherwise it returns the week that starts the day
	 * after dt, or null once dt is past lastCal. Each entry keeps the time of day of the Calendar
	 * it came from.
	 */
	public Date[] getWeekDate(Date dt) {
		Date[] date = new Date[7];
		Calendar cal = Calendar.getInstance();
		if (dt != null) {
			cal.setTime(dt);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			if (dt.after(lastCal.getTime()))
				return null;
		}

		// DAY_OF_WEEK runs from Sunday = 1, so on a Wednesday (4) w = 3 and the calendar steps
		// back three days to Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		cal.add(Calendar.DAY_OF_MONTH, -w);

		for (int i = 0; i <= 6; i++) {
			date[i] = cal.getTime();
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return date;
	}

	public CalendarInterface getCalendarInterface() {
		return calendarInterface;
	}

	public void setCalendarInterface(CalendarInterface calendarInterface) {
		this.calendarInterface = calendarInterface;
	}

}
