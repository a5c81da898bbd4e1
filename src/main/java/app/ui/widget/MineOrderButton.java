/*
 * A centred order-entry button that inflates v_mine_order and shows a title, an icon and a count
 * badge. Both constructors run initView, so the child views exist before any setter is called.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatro.dinghong.R;

public class MineOrderButton extends LinearLayout {

	TextView numTextView;
	TextView textTextView;
	ImageView icoImageView;

	public MineOrderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MineOrderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.v_mine_order, null);
		addView(view);
		numTextView = (TextView) findViewById(R.id.textview_mineOrder_num);
		textTextView = (TextView) findViewById(R.id.textview_mineOrder_text);
		icoImageView = (ImageView) findViewById(R.id.ImageView_mineOrder_ico);
	}

	public void setTextView(String title) {
		if (textTextView != null) {
			textTextView.setText(title);
		}
	}

	/**
	 * The count is always written, but the badge is visible only for values above zero; 0 or a
	 * negative number hides it.
	 */
	public void setNum(int num) {
		numTextView.setText(String.valueOf(num));
		if (num > 0) {
			numTextView.setVisibility(View.VISIBLE);
		} else {
			numTextView.setVisibility(View.GONE);
		}
	}

	public void setIco(int resoune) {
		if (icoImageView != null) {
			icoImageView.setImageResource(resoune);
		}
	}
}
