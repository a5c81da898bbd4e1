/*
 * Fragment version of the save base. Subclasses give a layout id and an onCreate hook, which the
 * fragment calls from onStart. The helpers set the hosting activity's result to canceled or OK
 * with the saved path.
 */
package com.common.widget.TuYa;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SaveFragment extends Fragment {	
	public static final String EXTRA_FILEPATH = "filePath";
	public static final String BUNDLE_FILEPATH = "bundle_filePath";
	public String filePathString;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with attachToRoot false; the fragment framework adds the returned view itself.
		return inflater.inflate(getContentView(), container,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible, so the subclass hook can run more
		// than once.
		onCreate();
	}

	public abstract int getContentView();

	public abstract void onCreate();

	/**
	 * This searches the whole activity's view tree, not only this fragment's view, and needs
	 * getActivity() to be non-null.
	 */
	public View findViewById(int id) {
		return getActivity().findViewById(id);
	}

	public String getFilePathString() {
		// Same fallback rule as the activity: a null or one-character path gives a new timestamped
		// .jpg under external storage.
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
		getActivity().setResult(getActivity().RESULT_CANCELED);
	}

	public void setSuccess(String fileString, boolean isFinish) {
		Intent result_intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_FILEPATH, fileString);
		result_intent.putExtras(bundle);
		// The result goes on the hosting activity, because a fragment has no result of its own.
		getActivity().setResult(getActivity().RESULT_OK, result_intent);
		if (isFinish)
			getActivity().finish();	
	}
}
