package stubserver;

import static stubserver.BasicApi.contains;
import static stubserver.BasicApi.inArea;
import static stubserver.Req.str;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 替代后台: 首页的专题详情、热门搜索词和搜索结果 (服务、专题、话题、商家、众筹五类).
 * 表: featuredTopic, service, seller, topicRoom, topic, funding (共用); home_imageLabel, home_hotword (本模块).
 */
public class HomeApi {

	/** 专题详情: 专题 (客户端的字段名为 teaturedTopic) 与图上的标签 */
	public static Object home_featuredTopicDetail(Req r) {
		JsonObject topic = r.row("featuredTopic", "topicId", r.p("topicId"));
		if (topic == null) {
			return Req.fail("专题不存在");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("teaturedTopic", topic);
		d.put("imageLabels", Req.list(r.rows("home_imageLabel", o -> Req.has(o, "topicId", r.p("topicId")))).get("data"));
		return Req.ok(d);
	}

	/** 热门搜索词: 带 keyword 时记下这次搜索, 返回搜索次数最多的九个 */
	public static Object home_hotwords(Req r) {
		String keyword = r.p("keyword").trim();
		synchronized (r.server) {
			if (!keyword.isEmpty()) {
				JsonObject word = r.row("home_hotword", "keyword", keyword);
				if (word == null) {
					word = new JsonObject();
					word.addProperty("keyword", keyword);
					word.addProperty("num", 0);
					r.insert("home_hotword", "searcheId", word);
				}
				word.addProperty("num", word.get("num").getAsInt() + 1);
			}
		}
		List<JsonObject> list = r.rows("home_hotword", null);
		StubServer.sort(list, "num", 2);
		return Req.list(list.subList(0, Math.min(9, list.size())));
	}

	/** 按关键词一次查出服务、商家、专题、众筹 */
	public static Object home_queryAll(Req r) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("sellerServices", Req.list(services(r)).get("data"));
		d.put("sellers", Req.list(sellers(r)).get("data"));
		d.put("featuredTopics", Req.list(features(r)).get("data"));
		d.put("crowdfundings", Req.list(fundings(r)).get("data"));
		return Req.ok(d);
	}

	/** 搜索服务: orderType 1 默认, 2 价格最高, 3 价格最低, 4 最多喜欢, 5 最新发布 */
	public static Object home_queryService(Req r) {
		List<JsonObject> list = services(r);
		switch (r.i("orderType", 1)) {
		case 2:
			StubServer.sort(list, "sellPrice", 2);
			break;
		case 3:
			StubServer.sort(list, "sellPrice", 1);
			break;
		case 4:
			StubServer.sort(list, "collections", 2);
			break;
		case 5:
			newest(list, "createTime");
			break;
		}
		return r.pageList(list);
	}

	/** 搜索专题: orderType 4 最多喜欢 (浏览多的), 5 最新发布, 其他为默认 (专题没有价格) */
	public static Object home_queryFeature(Req r) {
		List<JsonObject> list = features(r);
		int type = r.i("orderType", 1);
		if (type == 4) {
			StubServer.sort(list, "visits", 2);
		} else if (type == 5) {
			newest(list, "createTime");
		}
		return r.pageList(list);
	}

	/** 搜索话题室 (首页搜索的话题页与圈子搜索共用): orderType 1 或不传为默认 (推荐的在前), 2 最新发布, 3 最多回复 (室内话题多的) */
	public static Object home_queryTopic(Req r) {
		String keyword = r.p("keyword").trim();
		List<JsonObject> list = r.rows("topicRoom",
				inArea(r).and(o -> keyword.isEmpty() || contains(o, keyword, "title", "minTitle", "content")));
		int type = r.i("orderType", 1);
		if (type == 2) {
			newest(list, "publishTime");
		} else if (type == 3) {
			list.sort(Comparator.comparingInt((JsonObject o) -> -r.rows("topic",
					t -> Req.has(t, "topicroomId", str(o, "topicroomId"))).size()));
		} else {
			StubServer.sort(list, "recommend", 2);
		}
		return r.pageList(list);
	}

	/** 搜索商家: orderType 1 默认, 2 最多喜欢, 3 服务最多 */
	public static Object home_querySeller(Req r) {
		List<JsonObject> list = sellers(r);
		int type = r.i("orderType", 1);
		if (type == 2) {
			StubServer.sort(list, "collections", 2);
		} else if (type == 3) {
			StubServer.sort(list, "serviceNum", 2);
		}
		return r.pageList(list);
	}

	/** 搜索众筹: orderType 1 默认 (推荐), 2 最新发布, 3 只要股权众筹, 4 只要其他众筹 */
	public static Object home_queryFunding(Req r) {
		int type = r.i("orderType", 1);
		List<JsonObject> list = fundings(r);
		list.removeIf(o -> (type == 3 && !Req.has(o, "fundType", "1")) || (type == 4 && Req.has(o, "fundType", "1")));
		if (type == 2) {
			newest(list, "start");
		} else {
			StubServer.sort(list, "recommend", 2);
		}
		return r.pageList(list);
	}

	private static List<JsonObject> services(Req r) {
		String keyword = r.p("keyword").trim();
		return r.rows("service", inArea(r).and(o -> keyword.isEmpty() || contains(o, keyword, "title", "minTitle", "content")));
	}

	private static List<JsonObject> sellers(Req r) {
		String keyword = r.p("keyword").trim();
		return r.rows("seller", inArea(r).and(o -> keyword.isEmpty() || contains(o, keyword, "name", "description", "address")));
	}

	private static List<JsonObject> features(Req r) {
		String keyword = r.p("keyword").trim();
		return r.rows("featuredTopic", o -> keyword.isEmpty() || contains(o, keyword, "title", "miniTitle"));
	}

	/** 众筹 (审核中的不列出) */
	private static List<JsonObject> fundings(Req r) {
		String keyword = r.p("keyword").trim();
		Predicate<JsonObject> cond = o -> !Req.has(o, "status", "0");
		return r.rows("funding", cond.and(o -> keyword.isEmpty() || contains(o, keyword, "name", "minTitle", "remark")));
	}

	/** 按时间字段从新到旧 */
	private static void newest(List<JsonObject> list, String field) {
		list.sort(Comparator.comparing((JsonObject o) -> str(o, field)).reversed());
	}
}
