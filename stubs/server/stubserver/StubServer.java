package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 后台服务的替代品 (stub): 真实后台无法获得, 这里用 JDK HttpServer 在本机回环地址上提供应用调用的每个
 * service/&lt;name&gt;.spi 接口, 数据来自同目录的 seed.json, 改动保存在内存中.
 * 各模块的接口写在 *Api 类里, 方法名即接口名: public static Object name(Req r).
 * 应答: {"code":0,"message":"","data":...}; 列表: data 为 {"dataList":[...]}.
 */
public class StubServer {
	private static final String[] APIS = { "BasicApi", "HomeApi", "ServerApi", "QuanziApi", "ZhongChouApi", "MineApi", "PayApi" };
	public static final Gson GSON = new Gson();
	private static StubServer running;

	final File dir;
	final Map<String, JsonArray> tables = new HashMap<>();
	private final Map<String, Method> routes = new HashMap<>();
	private HttpServer http;

	public StubServer(File dir) throws IOException {
		this.dir = dir;
		JsonObject seed = JsonParser.parseString(
				new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			tables.put(e.getKey(), e.getValue().getAsJsonArray());
		}
		for (String api : APIS) {
			try {
				for (Method m : Class.forName("stubserver." + api).getMethods()) {
					if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Req.class) routes.put(m.getName(), m);
				}
			} catch (ClassNotFoundException e) {
				// 该模块尚无接口
			}
		}
	}

	/** 启动 (port 为 0 时任选空闲端口), 进程内只启动一次, 并把地址写入应用读取的系统属性. */
	public static synchronized StubServer start(int port) throws IOException {
		if (running == null) {
			StubServer s = new StubServer(new File(System.getProperty("stub.dir", "stubs/server")));
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::handle);
			s.http.setExecutor(Executors.newFixedThreadPool(8));
			s.http.start();
			System.setProperty("dinghong.ip", "127.0.0.1");
			System.setProperty("dinghong.port", String.valueOf(s.http.getAddress().getPort()));
			running = s;
		}
		return running;
	}

	public static StubServer get() {
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
	}

	public JsonArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JsonArray());
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = read(ex.getRequestBody());
			if (path.startsWith("/service/upload")) {
				out = Upload.save(this, ex.getRequestHeaders().getFirst("Content-Type"), body).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/service/") && path.endsWith(".spi")) {
				String name = path.substring("/service/".length(), path.length() - 4);
				Req r = new Req(this, parseParams(ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)));
				Method m = routes.get(name);
				Object res = m == null ? Req.fail("unknown service " + name) : m.invoke(null, r);
				out = (res instanceof String ? (String) res : GSON.toJson(res)).getBytes(StandardCharsets.UTF_8);
			} else {
				File root = path.startsWith("/upload/") ? Upload.DIR.getParentFile() : dir;
				File f = new File(root, path.startsWith("/upload/") ? "dinghong-upload/" + path.substring(8) : path.substring(1)).getCanonicalFile();
				if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
					status = 404;
					out = new byte[0];
				} else {
					out = Files.readAllBytes(f.toPath());
					type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
				}
			}
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			out = GSON.toJson(Req.fail(String.valueOf(e.getCause()))).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			out = GSON.toJson(Req.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	/** 查询串与表单体中的参数 (不论 Content-Type 如何, 体按表单解析). */
	static Map<String, String> parseParams(String query, String body) {
		Map<String, String> p = new HashMap<>();
		for (String part : new String[] { query, body }) {
			if (part == null || part.isEmpty()) continue;
			for (String kv : part.split("&")) {
				int i = kv.indexOf('=');
				if (i <= 0) continue;
				p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
			}
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** 分页: start 从 1 开始, offset 为条数. */
	public static List<JsonObject> page(List<JsonObject> list, Req r) {
		int start = Math.max(1, r.i("start", 1)), offset = r.i("offset", list.size());
		return new ArrayList<>(list.subList(Math.min(start - 1, list.size()), Math.min(start - 1 + offset, list.size())));
	}

	/** 按字段排序: direct 1 升序, 2 降序, 其他不变. */
	public static void sort(List<JsonObject> list, String field, int direct) {
		if (direct != 1 && direct != 2) return;
		Comparator<JsonObject> c = Comparator.comparingDouble(o -> o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0);
		list.sort(direct == 1 ? c : c.reversed());
	}
}
