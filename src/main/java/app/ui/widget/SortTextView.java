/*
 * A tappable column header that cycles through unsorted, ascending and descending, showing the
 * matching icon on its right. Each tap tells its parent to reset the other headers.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obtatro.dinghong.R;

public class SortTextView extends TextView {

	private int orderIndex = 0;
	/**
	 * Index-to-direction table; each value equals its index, so getOrderDirect returns 0, 1 or 2.
	 */
	private int[] orderDirectData = { 0, 1, 2 };
	private int orderType = 0;
	private String orderTypeString = "";
	private int[] resDrawable = { R.drawable.sort_no, R.drawable.sort_asc,
			R.drawable.sort_desc };

	public SortTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public SortTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		final TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.Sort);
		// The column key comes from the custom Sort_orderType attribute and falls back to 0 when
		// it is absent.
		orderType = array.getInteger(R.styleable.Sort_orderType, 0);
		array.recycle();
		orderTypeString = this.getText().toString();
		setCompoundDrawablesWithIntrinsicBounds(0, 0, resDrawable[orderIndex],
				0);
		setOnClickListener(onClickListener);
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Wraps after the last state, so three taps starting from 0 go 1, 2, then back to 0.
			orderIndex++;
			if (orderIndex >= orderDirectData.length) {
				orderIndex = 0;
			}
			setCompoundDrawablesWithIntrinsicBounds(0, 0,
					resDrawable[orderIndex], 0);
			
			// The cast requires the direct parent to be a SortLinearLayout; any other parent
			// throws ClassCastException on click.
			SortLinearLayout sortLinearLayout = (SortLinearLayout) getParent();
			sortLinearLayout.setScortChange(SortTextView.this);
		}
	};

	public int getOrderType() {
		return orderType;
	}

	public int getOrderDirect() {
		return orderDirectData[orderIndex];
	}

	public void setScortInit() {
		orderIndex = 0;
		setCompoundDrawablesWithIntrinsicBounds(0, 0, resDrawable[orderIndex],0);
	}
}
