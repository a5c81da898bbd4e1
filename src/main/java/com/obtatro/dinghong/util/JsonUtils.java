/*
 * Parses JSON into a given class with one shared Gson, turning empty or unparsable input into null
 * instead of an exception.
 */
package com.obtatro.dinghong.util;

import com.google.gson.Gson;

/**
 * JSON与对象的转换(gson，JSON的键即字段名)
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	/**
	 * @return json为空或格式不对时返回null
	 */
	public static <T> T objectFromJson(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
