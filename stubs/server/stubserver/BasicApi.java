package stubserver;

import static stubserver.Req.num;
import static stubserver.Req.str;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 替代后台: 公共接口 (城市、协议) 与五个标签页首屏的列表接口.
 * 表: city, protocol, scrollPic, featuredTopic, service, seller, topicRoom, funding (见 seed.json 的 _basic 段);
 * user_queryTotal 统计 collect, concern, topic, order, orderItem 表.
 */
public class BasicApi {

	/** 城市列表 */
	public static Object basic_city(Req r) {
		return Req.list(r.rows("city", o -> !Req.has(o, "isValit", "0")));
	}

	/** 协议等配置文字, 按 code 取 */
	public static Object basic_configAttr(Req r) {
		return Req.list(r.rows("protocol", o -> Req.has(o, "code", r.p("code"))));
	}

	/** 轮播图: type 为位置 (1 首页, 2 众筹), 按 sort 排列 */
	public static Object home_scrollPic(Req r) {
		int place = r.i("type", 1);
		List<JsonObject> list = r.rows("scrollPic", o -> Req.has(o, "place", place));
		StubServer.sort(list, "sort", 1);
		return Req.list(list);
	}

	/** 精选专题, 新的在前 */
	public static Object home_featuredTopics(Req r) {
		List<JsonObject> list = r.rows("featuredTopic", null);
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return Req.list(list);
	}

	/** 首页热门服务: 本城市 (或不限城市) 的服务, 销量高的在前, 分页 */
	public static Object home_hotServices(Req r) {
		List<JsonObject> list = r.rows("service", inArea(r));
		StubServer.sort(list, "saleNum", 2);
		return r.pageList(list);
	}

	/** 服务查询: 关键词、分类、价格区间、商家类型、城市, 排序后分页 */
	public static Object service_query(Req r) {
		String keyword = r.p("keyword").trim();
		int category = r.i("category", 0);
		double min = r.d("minPrice", -1), max = r.d("maxPrice", -1);
		int sellerType = r.i("sellerType", -1);
		Predicate<JsonObject> cond = inArea(r).and(o -> keyword.isEmpty() || contains(o, keyword, "title", "minTitle", "content"));
		cond = cond.and(o -> category <= 0 || Req.has(o, "categoryId", category));
		cond = cond.and(o -> min < 0 || max < 0 || (num(o, "sellPrice") >= min && num(o, "sellPrice") <= max));
		cond = cond.and(o -> sellerType < 0 || Req.has(seller(r, o), "sellerType", sellerType));
		List<JsonObject> list = r.rows("service", cond);
		order(list, r, "saleNum", "sellPrice", "score", "collections");
		return r.pageList(list);
	}

	/** 服务商查询: 关键词、城市, 排序后分页 */
	public static Object seller_query(Req r) {
		String keyword = r.p("keyword").trim();
		List<JsonObject> list = r.rows("seller",
				inArea(r).and(o -> keyword.isEmpty() || contains(o, keyword, "name", "description", "address")));
		order(list, r, "serviceNum", null, "score", "visits");
		return r.pageList(list);
	}

	/** 圈子话题室: type 1 推荐, 2 最新, 3 热门, 4 全部 */
	public static Object topic_queryTopicRoom(Req r) {
		int type = r.i("type", 4);
		List<JsonObject> list = r.rows("topicRoom", o -> type != 1 || Req.has(o, "recommend", 1));
		if (type == 2) {
			list.sort(Comparator.comparing((JsonObject o) -> str(o, "publishTime")).reversed());
		} else if (type == 3) {
			StubServer.sort(list, "visitors", 2);
		}
		return r.pageList(list);
	}

	/**
	 * 众筹项目 (审核中的不列出): searchType 1 综合推荐, 2 最新上线, 3/4 金额最多/最少, 5/6 支持最多/最少,
	 * 7 发起人排行 (每人一行: 项目数、筹得金额、支持人数); fundStatus 1 众筹中, 2 已完成; fundType; keyword.
	 */
	public static Object funding_query(Req r) {
		String keyword = r.p("keyword").trim(), fundType = r.p("fundType"), fundStatus = r.p("fundStatus");
		int searchType = r.i("searchType", 0);
		List<JsonObject> list = r.rows("funding", o -> !Req.has(o, "status", "0")
				&& (keyword.isEmpty() || contains(o, keyword, "name", "minTitle", "remark"))
				&& (fundType.isEmpty() || Req.has(o, "fundType", fundType))
				&& (!fundStatus.equals("1") || Req.has(o, "status", "1"))
				&& (!fundStatus.equals("2") || Req.has(o, "status", "2") || Req.has(o, "status", "3")));
		if (searchType == 7) {
			return r.pageList(billboard(r, list));
		}
		if (searchType == 1) {
			StubServer.sort(list, "recommend", 2);
		} else if (searchType == 2) {
			list.sort(Comparator.comparing((JsonObject o) -> str(o, "start")).reversed());
		} else if (searchType >= 3 && searchType <= 6) {
			StubServer.sort(list, searchType <= 4 ? "amout" : "supportNum", searchType % 2 == 1 ? 2 : 1);
		}
		return r.pageList(list);
	}

	/** 发起人排行: 按筹得金额从多到少 */
	private static List<JsonObject> billboard(Req r, List<JsonObject> fundings) {
		Map<String, JsonObject> byPerson = new LinkedHashMap<>();
		for (JsonObject f : fundings) {
			String person = str(f, "submitPerson");
			JsonObject b = byPerson.get(person);
			if (b == null) {
				JsonObject m = r.row("member", "memberId", person);
				b = new JsonObject();
				b.addProperty("submitPerson", person);
				b.addProperty("nickName", m == null ? person : str(m, "nickName"));
				b.addProperty("img", m == null ? "" : str(m, "img"));
				b.addProperty("count1", "0");
				b.addProperty("balance", "0");
				b.addProperty("supportNum", "0");
				byPerson.put(person, b);
			}
			b.addProperty("count1", String.valueOf(Integer.parseInt(str(b, "count1")) + 1));
			b.addProperty("balance", String.valueOf(num(b, "balance") + num(f, "balance")));
			b.addProperty("supportNum", String.valueOf((int) (num(b, "supportNum") + num(f, "supportNum"))));
		}
		List<JsonObject> list = new java.util.ArrayList<>(byPerson.values());
		StubServer.sort(list, "balance", 2);
		return list;
	}

	/** 我的页面的数量: 收藏、话题、关注与各状态的订单 */
	public static Object user_queryTotal(Req r) {
		String id = r.p("memberId");
		if (id.isEmpty() || r.row("member", "memberId", id) == null) {
			return Req.fail("请先登录");
		}
		Predicate<JsonObject> mine = o -> Req.has(o, "person", id) || Req.has(o, "memberId", id);
		JsonObject t = new JsonObject();
		t.addProperty("wdsc", String.valueOf(r.rows("collect", mine).size()));
		t.addProperty("wdgz", String.valueOf(r.rows("concern", mine).size()));
		t.addProperty("wdht", String.valueOf(r.rows("topic", mine).size()));
		t.addProperty("dfk", String.valueOf(r.rows("order", mine.and(o -> Req.has(o, "status", 10) || Req.has(o, "status", 15))).size()));
		t.addProperty("dfh", String.valueOf(r.rows("order", mine.and(o -> Req.has(o, "status", 20))).size()));
		t.addProperty("dsh", String.valueOf(r.rows("order", mine.and(o -> Req.has(o, "status", 30))).size()));
		t.addProperty("dpj", String.valueOf(r.rows("order", mine.and(o -> Req.has(o, "status", 50)
				&& !r.rows("orderItem", i -> Req.has(i, "orderId", str(o, "orderId")) && Req.has(i, "pjStatus", "0")).isEmpty())).size()));
		return Req.ok(t);
	}

	/** 城市条件: 不传 area 或选"全国"时不限, 否则取该城市与不限城市 (area 为空) 的行 */
	static Predicate<JsonObject> inArea(Req r) {
		String area = r.p("area").trim();
		return o -> area.isEmpty() || area.equals("全国") || str(o, "area").isEmpty() || str(o, "area").equals(area);
	}

	/** orderType 1 销量, 2 价格, 3 评价, 4 浏览 对应的字段; orderDirect 1 升序, 其他降序; 不传 orderType 时按第一个字段降序 */
	static void order(List<JsonObject> list, Req r, String... fields) {
		int type = r.i("orderType", 1), direct = r.i("orderDirect", 0);
		String field = direct > 0 && type >= 1 && type <= fields.length ? fields[type - 1] : null;
		StubServer.sort(list, field == null ? fields[0] : field, direct == 1 ? 1 : 2);
	}

	static JsonObject seller(Req r, JsonObject service) {
		JsonObject s = r.row("seller", "sellerId", str(service, "sellerId"));
		return s == null ? new JsonObject() : s;
	}

	static boolean contains(JsonObject o, String keyword, String... fields) {
		for (String f : fields) {
			if (str(o, f).contains(keyword)) return true;
		}
		return false;
	}
}
