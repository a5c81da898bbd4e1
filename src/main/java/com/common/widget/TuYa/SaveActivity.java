/*
 * Base activity for screens that save an image and report its path to the caller. onCreate reads
 * an optional target path and first sets the result to canceled. A later setSuccess call replaces
 * that with OK and the saved path.
 */
package com.common.widget.TuYa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

public class SaveActivity extends Activity {
	public static final String EXTRA_FILEPATH = "filePath";
	public static final String BUNDLE_FILEPATH = "bundle_filePath";
	public String filePathString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(EXTRA_FILEPATH))
			filePathString = bundle.getString(EXTRA_FILEPATH);
		// Setting canceled first means that leaving without saving gives the caller
		// RESULT_CANCELED.
		setCancel();
	}

	public String getFilePathString() {
		// A path of one character or less is ignored. For example "a" falls back to external
		// storage plus "/", the current milliseconds and ".jpg".
		return filePathString != null && filePathString.length() > 1 ? filePathString
				: Environment.getExternalStorageDirectory()
						+ "/"
						+ System.currentTimeMillis()
						+ ".jpg";
	}

	/**
	 * 取消操作
	 */
	public void setCancel() {
		setResult(RESULT_CANCELED);
	}

	/**
	 * Puts the saved path under BUNDLE_FILEPATH in the result. It closes the screen only when
	 * isFinish is true.
	 */
	public void setSuccess(String fileString, boolean isFinish) {
		Intent result_intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_FILEPATH, fileString);
		result_intent.putExtras(bundle);
		// A tab screen's result goes to its host (PaintActivity), which finishes with it.
		(getParent() == null ? this : getParent()).setResult(RESULT_OK, result_intent);
		if (isFinish)
			finish();	
	}
}
