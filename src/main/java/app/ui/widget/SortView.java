/*
 * A centred container that adds one empty TextView, styled with the title text size and main text
 * colour, from every constructor.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatro.dinghong.R;

public class SortView extends LinearLayout {

	public SortView(Context context) {
		super(context);
		addSortTextView();
	}

	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addSortTextView();
	}

	public SortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addSortTextView();
	}
	
	private void addSortTextView() {
		setGravity(Gravity.CENTER);
		TextView textView = new TextView(getContext());
		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being
		// scaled a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_title_size));
		textView.setTextColor(getResources().getColor(R.color.main_text_color));
		
		addView(textView);
	}

}
