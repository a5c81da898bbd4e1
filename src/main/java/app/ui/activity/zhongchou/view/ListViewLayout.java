/*
 * Base view for the list screens. It inflates v_listview_view, whose refreshable list the
 * subclasses look up, and holds a hidden RadioGroup of sort options. clickScreep toggles the
 * group's visibility. Checking a button records its position as OrderType, calls checkOrderType,
 * then toggles the group again after half a second.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtatro.dinghong.R;

public class ListViewLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
	RadioGroup radioGroup;
	int OrderType = 1;

	public void addRadioButton(String[] strings) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (String item : strings) {
			// The button is inflated without a parent, so its layout params are set explicitly
			// before it is added.
			RadioButton searchingRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(
					R.layout.radbtn_searching_item, null);
			searchingRadioButton.setText(item);
			searchingRadioButton.setLayoutParams(layoutParams);
			radioGroup.addView(searchingRadioButton);
		}
	}

	public ListViewLayout(Context context) {
		super(context);
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_listview_view, null);
		frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frameLayout);
		// The group starts hidden and appears only once clickScreep is called.
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_listView_condition);
		radioGroup.setVisibility(GONE);
		radioGroup.setOnCheckedChangeListener(this);
	}

	public void setData(Object object) {

	}

	public void clickScreep() {
		if (radioGroup.getVisibility() == VISIBLE) {
			radioGroup.setVisibility(GONE);
		} else {
			radioGroup.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Order type is the 1-based index of the checked button
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.isChecked()) {
				OrderType = i + 1;
				checkOrderType(OrderType);
				break;
			}
		}
		// The toggle is posted on the view's own handler and runs 500 ms later.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				clickScreep();
			}
		}, 500);
	}

	/**
	 * Empty here; checking a button calls it with the new 1-based order type, for example 2 for
	 * the second button.
	 */
	public void checkOrderType(int orderTyte) {

	}
}
