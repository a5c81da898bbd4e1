/*
 * A row container that keeps its SortTextView children mutually exclusive and reports the one the
 * user last changed to a listener.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SortLinearLayout extends LinearLayout {

	public interface OnSortChangeLinstener {
		void onSortChange(SortTextView sortTextView);
	}

	public SortLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	OnSortChangeLinstener onSortChangeLinstener;

	public OnSortChangeLinstener getOnSortChangeLinstener() {
		return onSortChangeLinstener;
	}

	public void setOnSortChangeLinstener(
			OnSortChangeLinstener onSortChangeLinstener) {
		this.onSortChangeLinstener = onSortChangeLinstener;
	}

	/**
	 * Only direct children are checked. Each SortTextView except the one passed in is reset to
	 * unsorted before the listener is told, so exactly one column keeps a sort direction.
	 */
	public void setScortChange(SortTextView sortTextView) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof SortTextView) {
				SortTextView childSortTextView = (SortTextView) getChildAt(i);
				if (childSortTextView != sortTextView) {
					childSortTextView.setScortInit();
				}
			}
		}
		if (onSortChangeLinstener != null) {
			onSortChangeLinstener.onSortChange(sortTextView);
		}
	}
}
