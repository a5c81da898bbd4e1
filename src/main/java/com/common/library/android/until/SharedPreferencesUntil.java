/*
 * Wraps one private SharedPreferences file, chosen by name, for string reads and writes.
 */
package com.common.library.android.until;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写
 */
public class SharedPreferencesUntil {
	private SharedPreferences preferences;

	public SharedPreferencesUntil(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		// commit writes to disk on the calling thread, and its success result is dropped.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
