/*
 * Lets the user edit one text value described by an InputMode passed in the launching extras, and
 * returns it to the caller. setupViews fills the title, hint and text from that InputMode. The
 * clear button empties the field. The right title-bar action hands the edited InputMode back with
 * RESULT_OK and closes the screen.
 */
package app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.bean.common.InputMode;
import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;

public class InputCommonActivity extends TitleBarActivity {

	/**
	 * Used both to read the incoming InputMode and to store the edited one in the result intent,
	 * so the caller reads the result under the same key it sent.
	 */
	public static final String BUNDLE_KEY_EDIT = "InputMode";

	EditText editText;

	ImageButton clearButton;

	@Override
	public int getContentView() {
		return R.layout.activity_input_common;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		showRightTextView(getString(R.string.text_save), true);
		editText = (EditText) findViewById(R.id.edit_inputCommonActivity_content);
		clearButton = (ImageButton) findViewById(R.id.imageButton_seacherBar_inputCommonActivity_clear);
		// The fields are read straight away, so the launching intent must carry an InputMode under
		// BUNDLE_KEY_EDIT.
		InputMode inputMode = getBundle(BUNDLE_KEY_EDIT, InputMode.class);
		setTitle(inputMode.title);
		editText.setHint(inputMode.hint);
		editText.setText(inputMode.vaule);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Passes the click to TitleBarActivity first, then handles only the clear button here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageButton_seacherBar_inputCommonActivity_clear:
			editText.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRight(View rightView) {
		super.onRight(rightView);
		Intent intent = new Intent();
		// Re-reads the InputMode from the extras and changes only vaule, so title and hint go back
		// exactly as received.
		InputMode inputMode = getBundle(BUNDLE_KEY_EDIT, InputMode.class);
		inputMode.vaule = editText.getText().toString();
		intent.putExtra(BUNDLE_KEY_EDIT, inputMode);
		setResult(RESULT_OK, intent);
		finish();
	}

}
