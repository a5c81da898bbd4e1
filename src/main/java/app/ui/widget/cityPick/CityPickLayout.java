/*
 * Adds nothing to CityPicker; it only forwards both constructors, so it behaves exactly the same
 * wherever it is used.
 */
package app.ui.widget.cityPick;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里用的省市区选择控件，即 CityPicker
 */
public class CityPickLayout extends CityPicker {

	public CityPickLayout(Context context) {
		super(context);
	}

	public CityPickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
