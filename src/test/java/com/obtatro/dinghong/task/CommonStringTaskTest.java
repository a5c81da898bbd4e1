/*
 * Tests three things: CommonStringTask's cache-then-network delivery, JsonUtils' parsing of the
 * reply envelope, and, with a hand-written socket server, the request method and the handling of a
 * truncated reply. Every request goes through the get helper. It records each callback as
 * "isCache:length" and blocks until a live, non-cache answer arrives.
 */
package com.obtatro.dinghong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Env;
import app.bean.CityResult;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

/** 带缓存的请求: 先给缓存 (isCache 为 true), 再给网络结果并存入缓存; 信封解析. */
@RunWith(RobolectricTestRunner.class)
public class CommonStringTaskTest {
	@BeforeClass
	public static void server() {
		Env.server();
	}

	private static List<String> get(String cacheType) {
		return get(cacheType, AppConfig.URL_Basic_City);
	}

	private static List<String> get(String cacheType, String url) {
		final List<String> answers = new ArrayList<String>();
		CommonStringTask task = new CommonStringTask("get", cacheType);
		task.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
			@Override
			public void onPostExecute(String result, boolean isCache) {
				// Records, for example, "false:512" for a live answer of 512 characters; a null
				// result would throw here.
				answers.add(isCache + ":" + result.length());
			}
		});
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, url);
		// The wait ends only on a live answer; a cached one alone, which comes first, keeps it
		// waiting.
		Env.waitFor(() -> answers.size() > 0 && answers.get(answers.size() - 1).startsWith("false"));
		return answers;
	}

	@Test
	public void cachedAnswerComesFirstThenTheLiveOne() {
		// The cache for basic_city must be empty at this point, since the first call has to yield
		// the live answer only.
		List<String> first = get("basic_city");
		assertEquals(1, first.size());
		List<String> second = get("basic_city");
		assertEquals(2, second.size());
		// The cached answer has the same length as the first live one, showing that the live
		// answer was stored and is replayed before the next live one.
		assertEquals(first.get(0).replace("false", "true"), second.get(0));
		// With a null cache type no cached answer is given, only the live one.
		assertEquals(1, get(null).size());
	}

	@Test
	public void envelopeParsesAndBadAnswersGiveNull() {
		CityResult result = JsonUtils.objectFromJson(
				"{\"code\":0,\"message\":\"\",\"data\":{\"dataList\":[{\"cityId\":2,\"py\":\"Fuzhou\",\"name\":\"福州\"}]}}",
				CityResult.class);
		assertEquals("福州", result.getData().getDataList().get(0).getName());
		// An empty body or an HTML error page gives null instead of throwing.
		assertNull(JsonUtils.objectFromJson("", CityResult.class));
		assertNull(JsonUtils.objectFromJson("<html>502</html>", CityResult.class));
	}

	/** get 以 GET 发出; 应答读到一半停住 (读超时) 时给空串, 不把半截当结果 */
	@Test
	public void getGoesAsGetAndACutAnswerGivesNothing() throws Exception {
		// Port 0 lets the system pick a free port; backlog 1 and the loopback address serve only
		// this one client.
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final List<String> lines = new ArrayList<String>();
		new Thread(() -> {
			try (Socket s = ss.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) lines.add(line);
				// Promises 100 bytes of body but sends only the 10 bytes of {"code":0, so the
				// client keeps waiting for the rest.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":0,".getBytes());
				while (in.read() != -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		int readTime = Usual.UrlReadTime;
		// Shortened so the stalled read times out quickly; the field is static, so finally
		// restores the old value for later tests.
		Usual.UrlReadTime = 1000;
		try {
			List<String> answers = get(null, "http://127.0.0.1:" + ss.getLocalPort() + "/service/basic_city.spi");
			assertEquals("GET /service/basic_city.spi HTTP/1.1", lines.get(0));
			// Exactly one answer, live and of length 0: the timeout yields an empty string, not
			// the 10 bytes received.
			assertEquals("[false:0]", answers.toString());
		} finally {
			Usual.UrlReadTime = readTime;
			ss.close();
		}
	}
}
