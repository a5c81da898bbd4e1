/*
 * Single wheel listing the streets of one county, reusing CityPicker's area data and its
 * getChildren, setPickerValues, getCode and getName helpers. It starts with one blank entry and
 * stays that way until viewInit(int) is called with a county code, which loads that county's
 * streets and selects the first.
 */
package app.ui.widget.cityPick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 街道滚轮(layout_street_picker)，列出 viewInit 给定区县的街道(数据见 CityPicker)。
 * 列出后和每次变化时通知 OnSelectingListener。
 */
public class StreetPicker extends LinearLayout {
	NumberPicker streetPicker;
	List<String[]> streetList = new ArrayList<String[]>();
	OnSelectingListener onSelectingListener;

	public interface OnSelectingListener {
		void selected(boolean val);
	}

	public StreetPicker(Context context) {
		super(context);
		viewInit(context);
	}

	public StreetPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	private void viewInit(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_street_picker, this);
		streetPicker = (NumberPicker) findViewById(R.id.street);
		streetPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// streetList is still empty here, so the wheel shows a single blank entry and the getters
		// return empty strings.
		CityPicker.setPickerValues(streetPicker, streetList);
		streetPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifySelected();
			}
		});
	}

	/**
	 * 列出区县 areaCode 的街道
	 */
	public void viewInit(int areaCode) {
		// The int is turned into a string and matched against the first six digits of longer
		// codes, so 110101 lists every street code that starts with 110101.
		streetList = CityPicker.getChildren(getContext(), String.valueOf(areaCode));
		CityPicker.setPickerValues(streetPicker, streetList);
		// Notifies right away, because the first street is already selected without any
		// value-change event.
		notifySelected();
	}

	private void notifySelected() {
		// No notification is sent when the county has no streets, so listeners hear only about a
		// real selection.
		if (onSelectingListener != null && !streetList.isEmpty()) {
			onSelectingListener.selected(true);
		}
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getStreet_string() {
		return CityPicker.getName(streetList, streetPicker);
	}

	public String getStreet_code_string() {
		return CityPicker.getCode(streetList, streetPicker);
	}

	/**
	 * @return {街道}
	 */
	public String[] getCity_strings() {
		return new String[] { getStreet_string() };
	}
}
