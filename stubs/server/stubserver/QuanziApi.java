package stubserver;

import static stubserver.Req.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 圈子的接口: 话题分类, 圈子搜索与详情, 话题列表与详情, 评论, 点赞, 关注, 访问量, 发帖.
 * 圈子行在 "topicRoom" 表 (shell 提供), 话题在 "topic", 评论在 "topicComment".
 */
public class QuanziApi {

	/** 话题分类: 大类带子类; 有关键字时只留名字含关键字的子类 (大类名含关键字时留全部) */
	public static Object topic_category(Req r) {
		String keyword = r.p("keyword").trim();
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject father : r.rows("topicCategory", null)) {
			JsonObject o = father.deepCopy();
			if (!keyword.isEmpty() && !str(o, "name").contains(keyword)) {
				JsonArray child = new JsonArray();
				for (JsonElement c : o.getAsJsonArray("child")) {
					if (str(c.getAsJsonObject(), "name").contains(keyword)) child.add(c);
				}
				o.add("child", child);
			}
			if (o.getAsJsonArray("child").size() > 0) list.add(o);
		}
		return Req.list(list);
	}

	/** 一个圈子 */
	public static Object topic_topicRoomDetail(Req r) {
		JsonObject room = r.row("topicRoom", "topicroomId", r.p("topicroomId"));
		return room == null ? Req.fail("圈子不存在") : Req.ok(room);
	}

	/** 话题列表: 按圈子和/或分类; 置顶的在前, 然后 type 1 按发布时间, type 2 按评论与点赞数 */
	public static Object topic_query(Req r) {
		String room = r.p("topicroomId"), category = r.p("categoryId");
		List<JsonObject> list = r.rows("topic", o -> (room.isEmpty() || Req.has(o, "topicroomId", room))
				&& (category.isEmpty() || Req.has(o, "categoryId", category)));
		Comparator<JsonObject> order = Comparator.comparing((JsonObject o) -> str(o, "publishTime"));
		if (r.i("type", 1) == 2) {
			order = Comparator.comparingInt((JsonObject o) -> num(o, "comments") + num(o, "praises")).thenComparing(order);
		}
		order = Comparator.comparingInt((JsonObject o) -> num(o, "topNum")).thenComparing(order);
		list.sort(order.reversed());
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject o : StubServer.page(list, r)) {
			page.add(topic(r, o, ""));
		}
		return Req.list(page);
	}

	/** 话题详情, 带当前会员是否关注 */
	public static Object topic_detail(Req r) {
		JsonObject o = r.row("topic", "topicId", r.p("topicId"));
		if (o == null) {
			return Req.fail("话题不存在");
		}
		JsonObject data = new JsonObject();
		data.add("topicInfo", topic(r, o, r.p("memberId")));
		return Req.ok(data);
	}

	/** 话题的评论, 按楼层 (先发的在前) */
	public static Object topic_comments(Req r) {
		String topicId = r.p("topicId");
		List<JsonObject> list = r.rows("topicComment", o -> Req.has(o, "topicId", topicId));
		list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "commentsId")));
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject o : StubServer.page(list, r)) {
			JsonObject c = o.deepCopy();
			JsonObject m = r.row("member", "memberId", str(o, "person"));
			c.addProperty("nickName", m == null ? "" : str(m, "nickName"));
			c.addProperty("img", m == null ? "" : str(m, "img"));
			c.addProperty("commentsNum", r.rows("topicComment", x -> Req.has(x, "commentsPid", str(o, "commentsId"))).size());
			page.add(c);
		}
		return Req.list(page);
	}

	/** 发评论; 带 commentsPid 时是回复那条评论, 不能回复自己的 */
	public static Object topic_insertComments(Req r) {
		String person = r.p("person");
		if (r.row("member", "memberId", person) == null) {
			return Req.fail("请先登录");
		}
		JsonObject topic = r.row("topic", "topicId", r.p("topicId"));
		if (topic == null) {
			return Req.fail("话题不存在");
		}
		if (r.p("content").trim().isEmpty()) {
			return Req.fail("内容不能为空");
		}
		int pid = r.i("commentsPid", 0);
		if (pid > 0) {
			JsonObject parent = r.row("topicComment", "commentsId", pid);
			if (parent == null || !Req.has(parent, "topicId", str(topic, "topicId"))) {
				return Req.fail("回复的评论不存在");
			}
			if (Req.has(parent, "person", person)) {
				return Req.fail("不能回复自己");
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("topicId", topic.get("topicId").getAsInt());
		c.addProperty("person", Integer.parseInt(person));
		c.addProperty("commentsPid", pid);
		c.addProperty("content", r.p("content"));
		c.addProperty("createTime", Req.now());
		c.addProperty("praisesNum", 0);
		r.insert("topicComment", "commentsId", c);
		add(r, topic, "comments", 1);
		return Req.ok(null);
	}

	/** 点赞 (oprType 1) 或取消 (0), 一人一次 */
	public static Object topic_addPraise(Req r) {
		return toggle(r, "topicPraise", "praises", "点赞");
	}

	/** 关注 (oprType 1) 或取消关注 (0) */
	public static Object topic_addConcern(Req r) {
		return toggle(r, "topicConcern", null, "关注");
	}

	private static Object toggle(Req r, String table, String countField, String what) {
		String person = r.p("person");
		if (r.row("member", "memberId", person) == null) {
			return Req.fail("请先登录");
		}
		JsonObject topic = r.row("topic", "topicId", r.p("topicId"));
		if (topic == null) {
			return Req.fail("话题不存在");
		}
		String topicId = str(topic, "topicId");
		synchronized (r.server) {
			boolean marked = !r.rows(table, o -> Req.has(o, "topicId", topicId) && Req.has(o, "person", person)).isEmpty();
			if (r.i("oprType", 1) == 1) {
				if (marked) {
					return Req.fail("已经" + what + "过了");
				}
				JsonObject o = new JsonObject();
				o.addProperty("topicId", topic.get("topicId").getAsInt());
				o.addProperty("person", Integer.parseInt(person));
				if (countField == null) {
					// 关注记下分类与时间
					o.addProperty("categoryId", r.p("categoryId").isEmpty() ? num(topic, "categoryId") : r.i("categoryId", 0));
					o.addProperty("createTime", Req.now());
					r.insert(table, "concernId", o);
				} else {
					r.table(table).add(o);
				}
			} else {
				if (!marked) {
					return Req.fail("还没有" + what);
				}
				r.delete(table, o -> Req.has(o, "topicId", topicId) && Req.has(o, "person", person));
			}
			if (countField != null) {
				add(r, topic, countField, r.i("oprType", 1) == 1 ? 1 : -1);
			}
		}
		return Req.ok(null);
	}

	/** 访问一次话题: 话题与所在圈子的访问量加一 */
	public static Object topic_addVisitor(Req r) {
		JsonObject topic = r.row("topic", "topicId", r.p("topicId"));
		if (topic == null) {
			return Req.fail("话题不存在");
		}
		add(r, topic, "visits", 1);
		JsonObject room = r.row("topicRoom", "topicroomId", str(topic, "topicroomId"));
		if (room != null) {
			add(r, room, "visitors", 1);
		}
		return Req.ok(null);
	}

	/** 给评论点赞 */
	public static Object topic_addPraisesNum(Req r) {
		if (r.row("member", "memberId", r.p("person")) == null) {
			return Req.fail("请先登录");
		}
		JsonObject c = r.row("topicComment", "commentsId", r.p("commentsId"));
		if (c == null) {
			return Req.fail("评论不存在");
		}
		add(r, c, "praisesNum", 1);
		return Req.ok(null);
	}

	/** 发帖: 标题与内容必填, 图片为上传后的路径 ("a,b,"); 分类默认取圈子的 */
	public static Object topic_add(Req r) {
		JsonObject member = r.row("member", "memberId", r.p("publisher"));
		if (member == null) {
			return Req.fail("请先登录");
		}
		if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) {
			return Req.fail("标题和内容不能为空");
		}
		JsonObject room = null;
		if (!r.p("topicroomId").isEmpty()) {
			room = r.row("topicRoom", "topicroomId", r.p("topicroomId"));
			if (room == null) {
				return Req.fail("圈子不存在");
			}
		}
		List<String> pics = new ArrayList<>();
		for (String p : r.p("topicImages").split(",")) {
			if (!p.trim().isEmpty()) pics.add(p.trim());
		}
		JsonObject o = new JsonObject();
		o.addProperty("topicroomId", room == null ? 0 : room.get("topicroomId").getAsInt());
		o.addProperty("categoryId", r.i("categoryId", room == null ? 0 : num(room, "categoryId")));
		o.addProperty("title", r.p("title"));
		o.addProperty("content", r.p("content"));
		o.addProperty("person", member.get("memberId").getAsInt());
		o.addProperty("pic", String.join(",", pics));
		o.addProperty("comments", 0);
		o.addProperty("praises", 0);
		o.addProperty("visits", 0);
		o.addProperty("topNum", 0);
		o.addProperty("publishTime", Req.now());
		o.addProperty("isHide", r.i("isHide", 0));
		r.insert("topic", "topicId", o);
		JsonObject data = new JsonObject();
		data.add("topicId", o.get("topicId"));
		return Req.ok(data);
	}

	/** 输出用的话题: 发帖人的头像 (隐藏身份时不给), 会员是否关注 */
	private static JsonObject topic(Req r, JsonObject o, String memberId) {
		JsonObject t = o.deepCopy();
		JsonObject m = r.row("member", "memberId", str(o, "person"));
		t.addProperty("headImg", m == null || num(o, "isHide") == 1 ? "" : str(m, "img"));
		t.addProperty("gzFlag", !memberId.isEmpty() && !r.rows("topicConcern",
				c -> Req.has(c, "topicId", str(o, "topicId")) && Req.has(c, "person", memberId)).isEmpty() ? 1 : 0);
		return t;
	}

	private static void add(Req r, JsonObject o, String field, int n) {
		synchronized (r.server) {
			o.addProperty(field, Math.max(0, num(o, field) + n));
		}
	}

	private static int num(JsonObject o, String field) {
		return (int) Req.num(o, field);
	}
}
