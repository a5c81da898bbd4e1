package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** 一次请求: 参数与数据, 以及应答的包装. */
public class Req {
	public final StubServer server;
	public final Map<String, String> params;

	Req(StubServer server, Map<String, String> params) {
		this.server = server;
		this.params = params;
	}

	public String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public int i(String key, int def) {
		try {
			return Integer.parseInt(p(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double d(String key, double def) {
		try {
			return Double.parseDouble(p(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public JsonArray table(String name) {
		return server.table(name);
	}

	/** 表中满足条件的行 (同一对象, 可直接修改). */
	public List<JsonObject> rows(String table, Predicate<JsonObject> cond) {
		List<JsonObject> list = new ArrayList<>();
		synchronized (server) {
			for (JsonElement e : table(table)) {
				if (cond == null || cond.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	public JsonObject row(String table, String key, Object value) {
		List<JsonObject> l = rows(table, o -> o.has(key) && o.get(key).getAsString().equals(String.valueOf(value)));
		return l.isEmpty() ? null : l.get(0);
	}

	/** 新增一行, 以 idKey 为键给出下一个编号. */
	public JsonObject insert(String table, String idKey, JsonObject o) {
		synchronized (server) {
			int max = 0;
			for (JsonElement e : table(table)) {
				if (e.getAsJsonObject().has(idKey)) max = Math.max(max, e.getAsJsonObject().get(idKey).getAsInt());
			}
			o.addProperty(idKey, max + 1);
			table(table).add(o);
		}
		return o;
	}

	public void delete(String table, Predicate<JsonObject> cond) {
		synchronized (server) {
			JsonArray t = table(table);
			for (int k = t.size() - 1; k >= 0; k--) {
				if (cond.test(t.get(k).getAsJsonObject())) t.remove(k);
			}
		}
	}

	public static boolean has(JsonObject o, String key, Object value) {
		return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value));
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 0);
		m.put("message", "");
		m.put("data", data);
		return m;
	}

	public static Map<String, Object> list(List<?> items) {
		return ok(dataList(items));
	}

	/** {"dataList":[...]} */
	public static Map<String, Object> dataList(List<?> items) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("dataList", items);
		return d;
	}

	/** 字段的文本, 没有或为 null 时为空串 */
	public static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	/** 字段的数值, 没有或不是数时为 0 */
	public static double num(JsonObject o, String key) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 分页后的列表应答. */
	public Map<String, Object> pageList(List<JsonObject> items) {
		return list(StubServer.page(items, this));
	}

	public static Map<String, Object> fail(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("message", message);
		return m;
	}
}
