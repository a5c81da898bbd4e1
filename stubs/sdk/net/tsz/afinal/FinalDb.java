package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 替身（stand-in）：代替 afinal 库的 FinalDb（没有注册表提供该库）。
 * 基于 android.database.sqlite 的小型对象存储：每个实体类一张表，表和列由类的字段反射得到
 * （String、整数、小数、布尔；其他类型的字段不存），名为 "id" 的 int 字段是自增主键。
 * 值一律作为参数传给 SQL；调用者给的 where 条件原样使用。
 */
public class FinalDb {
	private static final String DEFAULT_DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> DAO_MAP = new HashMap<String, FinalDb>();

	private final Context appContext;
	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(Context appContext, String dbName) {
		this.appContext = appContext;
		this.db = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		FinalDb dao = DAO_MAP.get(dbName);
		// 换了应用（如测试之间）或库已关闭时重新打开
		if (dao == null || dao.appContext != appContext || !dao.db.isOpen()) {
			dao = new FinalDb(appContext, dbName);
			DAO_MAP.put(dbName, dao);
		}
		return dao;
	}

	/** 插入一条记录，并把新行的主键写回实体的 id 字段 */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		ContentValues values = toValues(entity);
		long rowId = db.insert(tableName(clazz), null, values);
		Field idField = findIdField(clazz);
		if (rowId != -1 && idField != null) {
			try {
				// Writes the new row id back into the entity; real afinal's save leaves the id
				// unset and does this only in saveBindId.
				setValue(entity, idField, rowId);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** 按实体的 id 更新其余各列 */
	public void update(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = findIdField(clazz);
		if (idField == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no id field");
		}
		try {
			Object id = idField.get(entity);
			db.update(tableName(clazz), toValues(entity), "id=?",
					new String[] { String.valueOf(id) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.delete(tableName(clazz), isEmpty(strWhere) ? null : strWhere, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName(clazz), null, isEmpty(strWhere) ? null : strWhere,
				null, null, null, null);
		try {
			List<Field> fields = columnFields(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						setValue(entity, field, readColumn(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private synchronized void checkTable(Class<?> clazz) {
		String table = tableName(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		boolean first = true;
		for (Field field : columnFields(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(field.getName()).append(' ');
			// Only a field named id becomes the key here; real afinal also takes an @Id field or
			// one named _id.
			if ("id".equals(field.getName())) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(field.getType()));
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		checkedTables.add(table);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static boolean isColumnType(Class<?> type) {
		return type == String.class || type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == short.class || type == Short.class || type == float.class
				|| type == Float.class || type == double.class || type == Double.class
				|| type == boolean.class || type == Boolean.class;
	}

	/** 实体类及其父类里可存的实例字段 */
	private static List<Field> columnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| !isColumnType(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field findIdField(Class<?> clazz) {
		for (Field field : columnFields(clazz)) {
			if ("id".equals(field.getName())) {
				return field;
			}
		}
		return null;
	}

	/** 除主键 id 外各列的值（id 由数据库生成，更新时作条件） */
	private static ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields(entity.getClass())) {
				if ("id".equals(field.getName())) {
					continue;
				}
				Object value = field.get(entity);
				String name = field.getName();
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof String) {
					values.put(name, (String) value);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(name, ((Number) value).doubleValue());
				} else {
					values.put(name, ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getLong(index) != 0;
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getLong(index);
	}

	/** 把数值转换成字段的具体类型后赋值 */
	private static void setValue(Object entity, Field field, Object value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == int.class || type == Integer.class) {
				value = n.intValue();
			} else if (type == long.class || type == Long.class) {
				value = n.longValue();
			} else if (type == short.class || type == Short.class) {
				value = n.shortValue();
			} else if (type == float.class || type == Float.class) {
				value = n.floatValue();
			} else if (type == double.class || type == Double.class) {
				value = n.doubleValue();
			} else if (type == String.class) {
				value = String.valueOf(n);
			}
		}
		field.set(entity, value);
	}
}
