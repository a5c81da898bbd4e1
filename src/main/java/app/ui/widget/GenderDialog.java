/*
 * Dialog that lets the user pick one of two gender labels and writes the choice into a given
 * TextView. The choice starts as the string passed in, or the text_man resource when that is null
 * or empty, and the matching label is highlighted on create. A tap on either label takes its text
 * as the choice and restyles both; 100 ms later the text is copied to the target TextView and the
 * dialog is dismissed.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;

public class GenderDialog extends Dialog {
	String genderString = "";
	TextView manTextView;
	TextView womanTextView = null;
	TextView textView;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks are told apart by comparing the view reference with the two labels.
			if (v == manTextView) {
				genderString = manTextView.getText().toString();
			} else if (v == womanTextView) {
				genderString = womanTextView.getText().toString();
			}
			setGenderTextview();

			// The target is updated and the dialog dismissed 100 ms after the tap, once the
			// restyle has been applied.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					textView.setText(genderString);
					dismiss();
				}

			}, 100);
		}
	};

	public GenderDialog(Context context, int theme) {
		super(context, theme);
	}

	public GenderDialog(Context context, TextView textView, String genderString) {
		super(context);
		this.textView = textView;
		this.genderString = genderString;
		if (Usual.f_isNullOrEmpty(genderString)) {
			this.genderString = context.getResources().getString(
					R.string.text_man);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.layout_gender);

		// Outside touches do not dismiss it; a label tap does.
		setCanceledOnTouchOutside(false);
		manTextView = (TextView) findViewById(R.id.textView_genderDialog_man);
		womanTextView = (TextView) findViewById(R.id.textView_genderDialog_woman);
		manTextView.setOnClickListener(onClickListener);
		womanTextView.setOnClickListener(onClickListener);

		// The labels exist only after setContentView, so styling waits until here.
		setGenderTextview();
	}

	/**
	 * 设置自身样式
	 */
	private void setGenderTextview() {
		// If genderString matches neither label text, both colours stay as the layout set them.
		if (manTextView.getText().toString().equals(genderString)) {
			manTextView.setTextColor(getContext().getResources().getColor(
					R.color.main_color_press));
			womanTextView.setTextColor(getContext().getResources().getColor(
					R.color.white));
		} else if (womanTextView.getText().toString().equals(genderString)) {
			manTextView.setTextColor(getContext().getResources().getColor(
					R.color.white));
			womanTextView.setTextColor(getContext().getResources().getColor(
					R.color.main_color_press));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

}
