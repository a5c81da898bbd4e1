/*
 * Base view for the search result pages. It inflates v_searching_view into itself and owns a
 * RadioGroup of sort options that starts hidden. Subclasses add labels with addRadioButton and
 * override setData and checkOrderType. Checking a button stores its 1-based position in OrderType
 * and calls checkOrderType. Half a second later it toggles the group's visibility.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtatro.dinghong.R;

public class SearchingView extends LinearLayout implements
		RadioGroup.OnCheckedChangeListener {
	RadioGroup radioGroup;
	/**
	 * 1-based position of the checked sort button; it is sent as the "orderType" request parameter
	 * by the subclasses.
	 */
	int OrderType=1;//排序

	public SearchingView(Context context) {
		super(context);
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context)
				.inflate(R.layout.v_searching_view, null);
		frameLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(frameLayout);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_searchingView_condition);
		radioGroup.setVisibility(View.GONE);
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Each label becomes a RadioButton in array order, and that order fixes its OrderType value.
	 */
	public void addRadioButton(String strings[]) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		for (String string : strings) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getContext()).inflate(R.layout.radbtn_searching_item, null);
			radioButton.setText(string);
			radioButton.setLayoutParams(layoutParams);
			radioGroup.addView(radioButton);
		}
	}

	public void clickScreep() {
		if (radioGroup.getVisibility() == View.VISIBLE) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
	}
	public void checkOrderType(int orderType){
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The position is found by scanning the children rather than by using checkedId. For
		// example, if the third button is checked, i is 2 and OrderType becomes 3.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton btn = (RadioButton) group.getChildAt(i);
			if (btn.isChecked()) {
				OrderType=i+1;
				checkOrderType(i+1);
				break;
			}
		}
		// getHandler is only non-null while the view is attached to a window. The delayed
		// clickScreep toggles visibility, which hides a group the user just opened.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				clickScreep();
			}
		}, 500);
	}

	public void setData(Object object) {
		
	}

}
