package com.obtatro.dinghong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Env;
import app.bean.CityResult;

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
		final List<String> answers = new ArrayList<String>();
		CommonStringTask task = new CommonStringTask("get", cacheType);
		task.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
			@Override
			public void onPostExecute(String result, boolean isCache) {
				answers.add(isCache + ":" + result.length());
			}
		});
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Basic_City);
		Env.waitFor(() -> answers.size() > 0 && answers.get(answers.size() - 1).startsWith("false"));
		return answers;
	}

	@Test
	public void cachedAnswerComesFirstThenTheLiveOne() {
		List<String> first = get("basic_city");
		assertEquals(1, first.size());
		List<String> second = get("basic_city");
		assertEquals(2, second.size());
		assertEquals(first.get(0).replace("false", "true"), second.get(0));
		assertEquals(1, get(null).size());
	}

	@Test
	public void envelopeParsesAndBadAnswersGiveNull() {
		CityResult result = JsonUtils.objectFromJson(
				"{\"code\":0,\"message\":\"\",\"data\":{\"dataList\":[{\"cityId\":2,\"py\":\"Fuzhou\",\"name\":\"福州\"}]}}",
				CityResult.class);
		assertEquals("福州", result.getData().getDataList().get(0).getName());
		assertNull(JsonUtils.objectFromJson("", CityResult.class));
		assertNull(JsonUtils.objectFromJson("<html>502</html>", CityResult.class));
	}
}
