/*
 * Bottom tab bar that builds its five tabs in code from three parallel arrays indexed alike: TAGS,
 * TEXTS and ICONS. Each tab's view tag is its index, and clicks map that index back to a tag
 * string. setCurrentTab keeps currentIndex, the selected state of every tab and the listener
 * notification in step.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatro.dinghong.R;

/**
 * 底部切换栏: 首页、圈子、服务者、众筹、我的五个按钮,选中的按钮处于selected状态。
 * 切换时把按钮的tag(home, quanzi, fuwuzhe, zhongchou, mine)交给OnTabChangeListener。
 */
public class TabView extends LinearLayout implements View.OnClickListener {

	public interface OnTabChangeListener {
		void onTabChange(String tag);
	}

	/**
	 * Index i in TAGS, TEXTS and ICONS describes the same tab, so a tab must be added or moved in
	 * all three arrays at once.
	 */
	private static final String[] TAGS = { "home", "quanzi", "fuwuzhe", "zhongchou", "mine" };

	private static final int[] TEXTS = { R.string.text_tab_home, R.string.text_tab_quanzi,
			R.string.text_tab_fuwuzhe, R.string.text_tab_zhongchou, R.string.text_tab_mine };

	private static final int[] ICONS = { R.drawable.ic_home_selector, R.drawable.ic_quanzi_selector,
			R.drawable.ic_fuwuzhe_selector, R.drawable.ic_zhongchou_selector, R.drawable.ic_mine_selector };

	private TextView[] tabs = new TextView[TAGS.length];

	// 当前选中的下标,-1为未选中
	private int currentIndex = -1;

	private OnTabChangeListener onTabChangeListener;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < TAGS.length; i++) {
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setText(TEXTS[i]);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tab.setTextColor(getResources().getColorStateList(R.color.text_tabbar_color));
			tab.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
			// The tag is the Integer index, not the tag string; onClick casts it back, so tapping
			// the fourth tab gives 3 and reports zhongchou.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the bar into five equal columns, whatever the label
			// lengths.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs[i] = tab;
		}
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	/**
	 * 选中第index个按钮并通知监听器(包括第一次选中)
	 */
	public void setCurrentTab(int index) {
		// Out-of-range indexes are ignored without notifying the listener, so currentIndex never
		// points outside the arrays.
		if (index < 0 || index >= TAGS.length) {
			return;
		}
		currentIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChange(TAGS[index]);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// 点击已选中的按钮不重复切换
		if (index != currentIndex) {
			// Calling setCurrentTab directly with the current index still notifies the listener
			// again; only taps skip a repeat.
			setCurrentTab(index);
		}
	}
}
