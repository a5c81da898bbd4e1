package app.ui.widget.calendarWeight;

/**
 * 日期选择结果回调
 */
public interface CalendarInterface {
	/**
	 * @param date
	 *            选中的日期，CalendarWindows 给出 yyyy-MM-dd
	 */
	void onSelectData(String date);
}
