package stubserver;

import static stubserver.BasicApi.contains;
import static stubserver.BasicApi.inArea;
import static stubserver.Req.dataList;
import static stubserver.Req.num;
import static stubserver.Req.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替代后台: 服务详情 (图片、规格、评价、图文、条款、相似服务)、收藏、点赞、加入购物车,
 * 服务与商家的分类, 商家详情、商家的服务、关注商家.
 * 表: service, seller, serviceSpec, comment, collect, concern, cart (共用); srv_serviceImage, srv_detailImage,
 * srv_serviceAttr, srv_serviceCategory, srv_sellerCategory, srv_praise (本模块).
 */
public class ServerApi {

	/** 服务详情: 服务 (scFlag 为该会员是否收藏)、图片、前三条评价、规格、图文、条款, 六个列表都给出 */
	public static Object service_detail(Req r) {
		JsonObject service = r.row("service", "serviceId", r.p("serviceId"));
		if (service == null) {
			return Req.fail("服务不存在");
		}
		String id = str(service, "serviceId");
		JsonObject s = service.deepCopy();
		s.addProperty("scFlag", marked(r, "collect", "serviceId", id, r.p("memberId")) ? 1 : 0);
		List<JsonObject> comments = comments(r, id);
		s.addProperty("comments", comments.size());
		List<JsonObject> images = r.rows("srv_serviceImage", o -> Req.has(o, "serviceId", id));
		if (images.isEmpty()) {
			JsonObject image = new JsonObject();
			image.addProperty("url", str(service, "image"));
			images.add(image);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("service", dataList(List.of(s)));
		d.put("serviceImages", dataList(images));
		d.put("comments", dataList(comments.subList(0, Math.min(3, comments.size()))));
		d.put("serviceSpecs", dataList(r.rows("serviceSpec", o -> Req.has(o, "serviceId", id))));
		d.put("detailImages", dataList(r.rows("srv_detailImage", o -> Req.has(o, "serviceId", id))));
		d.put("serviceAttrs", dataList(r.rows("srv_serviceAttr", o -> Req.has(o, "serviceId", id))));
		return Req.ok(d);
	}

	/** 相似服务: 同一分类的其他服务, 销量高的前五个 */
	public static Object service_similars(Req r) {
		JsonObject service = r.row("service", "serviceId", r.p("serviceId"));
		if (service == null) {
			return Req.list(new ArrayList<>());
		}
		List<JsonObject> list = r.rows("service", o -> Req.has(o, "categoryId", str(service, "categoryId"))
				&& !Req.has(o, "serviceId", str(service, "serviceId")));
		StubServer.sort(list, "saleNum", 2);
		return Req.list(list.subList(0, Math.min(5, list.size())));
	}

	/** 一个服务的全部评价, 新的在前, 分页 */
	public static Object service_comments(Req r) {
		return r.pageList(comments(r, r.p("serviceId")));
	}

	/** 收藏 (oprType 1) 或取消收藏 (0) 服务, 服务的收藏数随之变化 */
	public static Object service_collect(Req r) {
		return mark(r, "collect", "service", "serviceId", "收藏成功", "已取消收藏");
	}

	/** 关注 (oprType 1) 或取消关注 (0) 商家, 商家的收藏数随之变化 */
	public static Object seller_SellerCollections(Req r) {
		return mark(r, "concern", "seller", "sellerId", "关注成功", "已取消关注");
	}

	/** 给服务点赞: 每人一次 */
	public static Object service_praise(Req r) {
		JsonObject service = r.row("service", "serviceId", r.p("serviceId"));
		String person = r.p("person");
		if (service == null) {
			return Req.fail("服务不存在");
		}
		synchronized (r.server) {
			if (!person.isEmpty() && marked(r, "srv_praise", "serviceId", r.p("serviceId"), person)) {
				return Req.fail("您已经赞过了");
			}
			JsonObject praise = new JsonObject();
			praise.addProperty("serviceId", service.get("serviceId").getAsInt());
			praise.addProperty("person", person);
			r.table("srv_praise").add(praise);
			service.addProperty("praiseNum", (int) num(service, "praiseNum") + 1);
		}
		return Req.ok(null);
	}

	/** 加入购物车: 同一会员的同一服务同一规格只占一行, 再加时数量累加 */
	public static Object user_addCartItem(Req r) {
		JsonObject member = r.row("member", "memberId", r.p("memberId"));
		JsonObject service = r.row("service", "serviceId", r.p("item"));
		int num = r.i("itemNum", 0);
		if (member == null) {
			return Req.fail("请先登录");
		}
		if (service == null || num <= 0) {
			return Req.fail("参数错误");
		}
		int specId = r.i("serviceSpecId", 0);
		JsonObject spec = specId > 0 ? r.row("serviceSpec", "specId", specId) : null;
		float price = (float) r.d("itemPrice", num(service, "sellPrice"));
		synchronized (r.server) {
			List<JsonObject> same = r.rows("cart", o -> Req.has(o, "memberId", r.p("memberId"))
					&& Req.has(o, "item", r.p("item")) && Req.has(o, "specId", specId));
			JsonObject item;
			if (same.isEmpty()) {
				JsonObject seller = r.row("seller", "sellerId", str(service, "sellerId"));
				item = new JsonObject();
				item.addProperty("cartId", r.p("cartId").isEmpty() ? str(member, "cartId") : r.p("cartId"));
				item.addProperty("memberId", member.get("memberId").getAsInt());
				item.addProperty("item", str(service, "serviceId"));
				item.addProperty("itemType", str(service, "categoryId"));
				item.addProperty("itemName", str(service, "title"));
				item.addProperty("itemNum", 0);
				item.addProperty("specId", specId);
				item.addProperty("specName", spec == null ? "" : str(spec, "name"));
				item.addProperty("itemPic", str(service, "image"));
				item.addProperty("sellerId", service.get("sellerId").getAsInt());
				item.addProperty("sellerName", seller == null ? "" : str(seller, "name"));
				item.addProperty("minTitle", str(service, "minTitle"));
				item.addProperty("title", str(service, "title"));
				r.insert("cart", "detailId", item);
			} else {
				item = same.get(0);
			}
			int total = item.get("itemNum").getAsInt() + num;
			item.addProperty("itemNum", total);
			item.addProperty("itemPrice", price);
			item.addProperty("amout", total * price);
		}
		return Req.ok(null);
	}

	/** 服务分类: 每组一个名字和若干子分类 */
	public static Object service_category(Req r) {
		return Req.list(r.rows("srv_serviceCategory", null));
	}

	/** 商家分类 */
	public static Object seller_category(Req r) {
		return Req.list(r.rows("srv_sellerCategory", null));
	}

	/** 商家详情: 一行, gzFlag 为该会员是否关注 */
	public static Object seller_SellerDetail(Req r) {
		List<JsonObject> list = new ArrayList<>();
		JsonObject seller = r.row("seller", "sellerId", r.p("sellerId"));
		if (seller != null) {
			JsonObject s = seller.deepCopy();
			s.addProperty("gzFlag", marked(r, "concern", "sellerId", str(seller, "sellerId"), r.p("memberId")) ? 1 : 0);
			list.add(s);
		}
		return Req.list(list);
	}

	/** 商家的服务, 分页 */
	public static Object seller_SellerServiceList(Req r) {
		return r.pageList(r.rows("service", o -> Req.has(o, "sellerId", r.p("sellerId"))));
	}

	/** 收藏/关注: oprType 1 加一行并把目标的 collections 加一, 0 删除该会员的行并减一 */
	private static Object mark(Req r, String table, String target, String key, String added, String removed) {
		JsonObject row = r.row(target, key, r.p(key));
		String person = r.p("person");
		if (person.isEmpty() || r.row("member", "memberId", person) == null) {
			return Req.fail("请先登录");
		}
		if (row == null) {
			return Req.fail("参数错误");
		}
		boolean add = r.i("oprType", 1) == 1;
		synchronized (r.server) {
			boolean had = marked(r, table, key, r.p(key), person);
			if (add && !had) {
				JsonObject o = new JsonObject();
				o.addProperty("person", Integer.parseInt(person));
				o.addProperty(key, row.get(key).getAsInt());
				o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				r.insert(table, table + "Id", o);
				row.addProperty("collections", (int) num(row, "collections") + 1);
			} else if (!add && had) {
				r.delete(table, o -> Req.has(o, key, r.p(key)) && Req.has(o, "person", person));
				row.addProperty("collections", Math.max(0, (int) num(row, "collections") - 1));
			}
		}
		return done(add ? added : removed);
	}

	/** 成功, 带提示文字 */
	private static Map<String, Object> done(String message) {
		Map<String, Object> m = Req.ok(null);
		m.put("message", message);
		return m;
	}

	/** 会员 person 在 table 中是否有 key 为 id 的行 */
	private static boolean marked(Req r, String table, String key, String id, String person) {
		return !person.isEmpty() && !r.rows(table, o -> Req.has(o, key, id) && Req.has(o, "person", person)).isEmpty();
	}

	private static List<JsonObject> comments(Req r, String serviceId) {
		List<JsonObject> list = r.rows("comment", o -> Req.has(o, "serviceId", serviceId));
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return list;
	}
}
