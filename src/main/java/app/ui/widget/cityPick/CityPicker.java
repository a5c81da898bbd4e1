/*
 * Three linked NumberPicker wheels for province, city and county, backed by one flat list read
 * from area.txt. Each level is found by scanning that list for codes whose parent code equals the
 * code selected one level up. Changing the province rebuilds the city wheel, which in turn
 * rebuilds the county wheel, and each rebuilt wheel is reset to its first entry. The getters read
 * the current wheel positions back into codes and names, giving empty strings for any level that
 * has no entries.
 */
package app.ui.widget.cityPick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obtatro.dinghong.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县三个滚轮(layout_city_picker)。换了省就重新列出市和区县，换了市就重新列出区县，
 * 每次变化和每次显示出来时都通知 OnSelectingListener。
 * 地区数据在 assets 的 area.txt：每行“代码 名称”，按行政区划代码分级：
 * 省 xx0000，市 xxyy00，区县 6 位，街道 9 位(前 6 位是所属区县)。
 */
public class CityPicker extends LinearLayout {
	static final String AREA_FILE = "area.txt";
	/**
	 * 全部地区，每项 {代码, 名称}
	 */
	static List<String[]> areaList;

	NumberPicker provincePicker;
	NumberPicker cityPicker;
	NumberPicker counyPicker;
	List<String[]> provinceList = new ArrayList<String[]>();
	List<String[]> cityList = new ArrayList<String[]>();
	List<String[]> counyList = new ArrayList<String[]>();
	OnSelectingListener onSelectingListener;

	public interface OnSelectingListener {
		void selected(boolean val);
	}

	public CityPicker(Context context) {
		super(context);
		viewInit(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewInit(context);
	}

	private void viewInit(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_city_picker, this);
		provincePicker = initPicker(R.id.province);
		cityPicker = initPicker(R.id.city);
		counyPicker = initPicker(R.id.couny);
		// null asks getChildren for the codes that have no parent, which are the provinces.
		provinceList = getChildren(context, null);
		setPickerValues(provincePicker, provinceList);
		// Fills the city and county wheels for the first province, so all three wheels show a
		// consistent choice before any user input.
		changeProvince();
	}

	private NumberPicker initPicker(int id) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// onValueChangeListener is a field initializer, so it has already run when the
		// constructors reach viewInit and is not null here.
		picker.setOnValueChangedListener(onValueChangeListener);
		return picker;
	}

	NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// A province change rebuilds cities and then counties; a city change rebuilds counties
			// only; a county change rebuilds nothing but still notifies.
			if (picker == provincePicker) {
				changeProvince();
			} else if (picker == cityPicker) {
				changeCity();
			}
			if (onSelectingListener != null) {
				onSelectingListener.selected(true);
			}
		}
	};

	private void changeProvince() {
		cityList = getChildren(getContext(), getCode(provinceList, provincePicker));
		setPickerValues(cityPicker, cityList);
		changeCity();
	}

	private void changeCity() {
		counyList = getChildren(getContext(), getCode(cityList, cityPicker));
		setPickerValues(counyPicker, counyList);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// 显示出来时当前滚轮的值即为所选
		if (changedView == this && visibility == View.VISIBLE && onSelectingListener != null) {
			onSelectingListener.selected(true);
		}
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getProvince_code_string() {
		return getCode(provinceList, provincePicker);
	}

	public String getCity_code_string() {
		return getCode(cityList, cityPicker);
	}

	public String getCouny_code_string() {
		return getCode(counyList, counyPicker);
	}

	/**
	 * @return {省, 市, 区县}
	 */
	public String[] getCity_strings() {
		return new String[] { getName(provinceList, provincePicker), getName(cityList, cityPicker),
				getName(counyList, counyPicker) };
	}

	/**
	 * @return 省市区县连在一起
	 */
	public String getCity_string() {
		String[] strings = getCity_strings();
		// A level with no entries contributes an empty string, so a province with no cities
		// returns just the province name.
		return strings[0] + strings[1] + strings[2];
	}

	static String getCode(List<String[]> list, NumberPicker picker) {
		// Reads by wheel position, which matches the list index because setPickerValues lists the
		// names in list order starting at 0.
		return list.isEmpty() ? "" : list.get(picker.getValue())[0];
	}

	static String getName(List<String[]> list, NumberPicker picker) {
		return list.isEmpty() ? "" : list.get(picker.getValue())[1];
	}

	/**
	 * 滚轮换成 list 的名称并选中第一项
	 */
	static void setPickerValues(NumberPicker picker, List<String[]> list) {
		// An empty list still gets one blank name, so the wheel keeps a valid range of 0 to 0, and
		// getCode and getName return "" through their empty-list check.
		String[] names = new String[Math.max(list.size(), 1)];
		names[0] = "";
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i)[1];
		}
		// The displayed values are cleared before min and max change, so the old names array is
		// never paired with a larger range while they are updated.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
		// Wrapping is turned off after the values are set, so the wheel stops at its first and
		// last entries.
		picker.setWrapSelectorWheel(false);
	}

	/**
	 * 下一级地区；parentCode 为 null 时是全部省
	 */
	static List<String[]> getChildren(Context context, String parentCode) {
		List<String[]> children = new ArrayList<String[]>();
		// Scans the whole area list on every call, so each wheel change costs one pass over all
		// entries.
		for (String[] area : getAreaList(context)) {
			String parent = getParentCode(area[0]);
			// With parentCode null, only codes whose parent is null (the provinces) are kept;
			// otherwise the codes whose parent equals parentCode are kept.
			if (parentCode == null ? parent == null : parentCode.equals(parent)) {
				children.add(area);
			}
		}
		return children;
	}

	static String getParentCode(String code) {
		// The checks run in this order: a code longer than 6 belongs to its first six digits
		// (110101001 to 110101); 110000 has no parent; 110100 belongs to 110000; and 110101
		// belongs to 110100.
		if (code.length() > 6) {
			return code.substring(0, 6);
		} else if (code.endsWith("0000")) {
			return null;
		} else if (code.endsWith("00")) {
			return code.substring(0, 2) + "0000";
		}
		return code.substring(0, 4) + "00";
	}

	/**
	 * synchronized so that two pickers built at the same time read the file only once; after the
	 * first call, the cached list is returned.
	 */
	static synchronized List<String[]> getAreaList(Context context) {
		if (areaList == null) {
			List<String[]> list = new ArrayList<String[]>();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AREA_FILE), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Splits only at the first run of whitespace, so a name that contains spaces
					// stays whole; lines without both parts are skipped.
					String[] area = line.trim().split("\\s+", 2);
					if (area.length == 2) {
						list.add(area);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Assigned even after an IOException, so whatever was read before it is what every
			// later call gets.
			areaList = list;
		}
		return areaList;
	}
}
