/*
 * Null-tolerant readers for org.json values. Each returns the value under the key, or the default
 * "", 0, 0f or false when the key is absent, holds JSON null or cannot be converted. The same
 * default comes back when the object itself is null, because every exception is caught and
 * discarded.
 */
package com.obtatro.dinghong.util;

import org.json.JSONObject;

public class JsonOpt 
{
   public static String getString(JSONObject jsonObject , String key) {
   	String returnStr = "";
   	try {
   		// The has and isNull checks run first, so a JSON null gives "" instead of a converted
   		// text.
   		returnStr = jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getString(key):"";
		} catch (Exception e) {}
		return returnStr;
   }
   
   public static int getInt(JSONObject jsonObject , String key) {
   	int i = 0;
   	try {
   		i = jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getInt(key):0;
		} catch (Exception e) {}
		return i;
   }
   
   public static float getFloat(JSONObject jsonObject , String key) {
   	float f = 0;
   	try {
   		f = jsonObject.has(key)&&!jsonObject.isNull(key)?(float) jsonObject.getDouble(key):0;
		} catch (Exception e) {}
		return f;
   }
   
   public static boolean getBoolean(JSONObject jsonObject , String key) {
   	boolean b = false;
   	try {
   		b = jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getBoolean(key):false;
		} catch (Exception e) {}
		return b;
   }
}
