/*
 * Fills a new object from a JSONObject by reflection, matching each JSON key to a field name
 * without regard to case. parser gets a fresh instance from the ObjectFactory and calls
 * parserJsonObject. That method recurses into nested objects, and for arrays it goes through
 * parserJsonArray, which parses each element back through parserJsonObject. Any exception inside
 * stops the whole parse, and parser then returns null.
 */
package com.common.beanUntil;

import com.common.library.android.until.LogUntil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAnalytic<T> {
	ObjectFactory objectFactory;

	public <T> JSONAnalytic(ObjectFactory<T> objectFactory) {
		this.objectFactory = objectFactory;
	}

	public Object parser(JSONObject jsonobject) {
		Object result = null;
		try {
			T obj = (T) objectFactory.newObject();
			result = parserJsonObject(jsonobject, obj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private Object parserJsonObject(JSONObject jsonObject, Object obj)
			throws Exception {

		// Only fields declared on the object's own class take part in the case-insensitive match;
		// inherited fields are reached only through getDeclaredField for plain values.
		Class objClass = obj.getClass();
		Field fieldInfo = null;

		Field[] fields = objClass.getDeclaredFields();

		Iterator<String> it = jsonObject.keys();

		Object objectValue = null;
		String keyString = null;
		while (it.hasNext()) {
			keyString = it.next();
			objectValue = jsonObject.get(keyString);
			// Cleared so every key starts a fresh lookup.
			fieldInfo = null;
			for (Field field : fields) {
				if (field.getName().equalsIgnoreCase(keyString)) {
					fieldInfo = field;
					fieldInfo.setAccessible(true);
					break;
				}
			}
			// 1.当节点数据为JSONObject时递归，2当节点为JSONArray时
			// 没有对应字段的对象或数组节点跳过
			if (fieldInfo == null && (objectValue instanceof JSONObject || objectValue instanceof JSONArray)) {
				continue;
			}

			if (objectValue instanceof JSONObject) {

				// The field's declared type is created with newInstance, so it needs an accessible
				// no-argument constructor.
				Class<?> itemClass_ = fieldInfo.getType();
				Object paserItem_ = itemClass_.newInstance();

				LogUntil.e("  objectValue  ", "类名:" + paserItem_.getClass().getName());

				fieldInfo.set(obj, parserJsonObject((JSONObject) objectValue,
						paserItem_));
			}

			else if (objectValue instanceof JSONArray) {

				fieldInfo.set(obj,
						parserJsonArray((JSONArray) objectValue, fieldInfo));

			} else {
				if (fieldInfo == null) {
					// The fallback looks up the exact key name, walking up through superclasses,
					// and a key with no match is skipped silently.
					fieldInfo = getDeclaredField(obj, keyString);
				}

				if (fieldInfo != null) {
					fieldInfo.setAccessible(true);
					// The JSON value is assigned as it is, with no type conversion; a mismatch
					// such as an Integer going into a String field makes Field.set throw, which
					// ends the parse.
					fieldInfo.set(obj, objectValue);
				}
			}
		}
		return obj;
	}

	private List parserJsonArray(JSONArray jsonArray, Field field)
			throws Exception {
		// The field's declared type must itself be creatable and be an ArrayList, and it must be
		// declared with a type argument such as List<Item>.
		Class<?> listClass = field.getType();
		ArrayList list = (ArrayList<Object>) listClass.newInstance();

		ParameterizedType pType = (ParameterizedType) field.getGenericType();
		Type pInfo = pType.getActualTypeArguments()[0];

		LogUntil.e("  objectValue  ", " 数组类名  pType.getActualTypeArguments()[0]:" + pInfo);
		// Type.toString gives "class pkg.Item", so removing "class " leaves a name that
		// Class.forName can load.
		String classNameString = pInfo.toString().replace("class ", "");
		Class<?> classActualClass = Class.forName(classNameString);

		for (int i = 0; i < jsonArray.length(); i++) {
			Object objectActual = classActualClass.newInstance();
			// Every array element must be a JSONObject; a primitive element causes a
			// ClassCastException.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);

			Object resultObject = parserJsonObject(jsonObject, objectActual);
			if (resultObject != null) {
				list.add(resultObject);
			}
		}
		return list;
	}

	/**
	 * 循环向上转型, 获取对象的 DeclaredField
	 * 
	 * @param object
	 *            : 子类对象
	 * @param fieldName
	 *            : 父类中的属性名
	 * @return 父类中的属性对象
	 */

	public static Field getDeclaredField(Object object, String fieldName) {
		Field field = null;
		try {
			Class<?> clazz = object.getClass();
			// The loop stops below Object and returns null when no class in the chain declares the
			// name.
			while (clazz != Object.class) {// 当父类为object类时，说明已到了最上层的父类了
				try {
					field = clazz.getDeclaredField(fieldName);
					return field;
				} catch (Exception e) {
					// 当前类中没有该属性时，继续到父类中查找
					clazz = clazz.getSuperclass();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
