package stubserver;

import static stubserver.Req.now;
import static stubserver.Req.num;
import static stubserver.Req.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 众筹的接口: 项目详情、属性、关注与点赞、档位订单、代付的付款人与服务明细、某人的项目、收益、我的众筹.
 * 项目行在 "funding" 表 (shell 提供), 其余数据在 funding* 表中.
 */
public class ZhongChouApi {

	/** 项目详情: 项目本身 (含当前会员的点赞/关注标记), 图片, 属性, 回报档位, 详情图片 */
	public static Object funding_detail(Req r) {
		JsonObject f = r.row("funding", "crowdFundingId", r.p("crowdFundingId"));
		if (f == null) {
			return Req.fail("项目不存在");
		}
		String id = str(f, "crowdFundingId"), member = r.p("memberId");
		synchronized (r.server) {
			f.addProperty("visits", f.has("visits") ? f.get("visits").getAsInt() + 1 : 1);
		}
		JsonObject funding = f.deepCopy();
		funding.addProperty("praiseFlag", mark(r, "fundingPraise", id, member) ? 1 : 0);
		funding.addProperty("attentionFlag", mark(r, "fundingAttention", id, member) ? 1 : 0);

		List<JsonObject> images = new ArrayList<>(), contentImages = new ArrayList<>(), attrs = new ArrayList<>();
		for (JsonObject o : r.rows("fundingImage", o -> Req.has(o, "crowdFundingId", id))) {
			JsonObject image = new JsonObject();
			image.addProperty("url", str(o, "url"));
			if (Req.has(o, "detail", 1)) {
				image.addProperty("content", str(o, "content"));
				contentImages.add(image);
			} else {
				images.add(image);
			}
		}
		// 没有专门的图片时用项目图
		if (images.isEmpty()) {
			JsonObject image = new JsonObject();
			image.addProperty("url", str(f, "pic"));
			images.add(image);
		}
		for (JsonObject o : r.rows("fundingAttr", o -> Req.has(o, "crowdFundingId", id))) {
			JsonObject attr = o.deepCopy();
			attr.remove("val");
			attrs.add(attr);
		}
		List<JsonObject> items = r.rows("fundingItem", o -> Req.has(o, "crowdFundingId", id));
		// 服务众筹 (代付) 没有档位时补一个, 帮付的订单挂在它上面
		if (items.isEmpty() && Req.has(f, "fundType", "3")) {
			JsonObject item = new JsonObject();
			item.addProperty("crowdFundingId", f.get("crowdFundingId").getAsInt());
			item.addProperty("amout", num(f, "amout"));
			item.addProperty("allNum", 0);
			item.addProperty("surplus", 0);
			item.addProperty("surpports", 0);
			item.addProperty("remark", str(f, "name"));
			item.addProperty("unlimit", "N");
			items.add(r.insert("fundingItem", "itemId", item));
		}
		StubServer.sort(items, "amout", 1);

		JsonObject data = new JsonObject();
		data.add("funding", funding);
		data.add("fundingImages", dataList(images));
		data.add("fundingAttr", dataList(attrs));
		data.add("fundingItem", dataList(items));
		data.add("fundingContentImages", dataList(contentImages));
		return Req.ok(data);
	}

	/** 一个属性的详细内容 (HTML) */
	public static Object funding_queryAttrs(Req r) {
		JsonObject attr = r.row("fundingAttr", "attrId", r.p("attrId"));
		return attr == null ? Req.fail("内容不存在") : Req.ok(attr);
	}

	/** 关注 (oprType 1) 或取消关注 (0), 项目的关注数随之变化 */
	public static Object funding_addFundingAttention(Req r) {
		return toggle(r, "fundingAttention", "concerns", "关注");
	}

	/** 点赞 (oprType 1) 或取消点赞 (0) */
	public static Object funding_addFundingPraise(Req r) {
		return toggle(r, "fundingPraise", "praises", "点赞");
	}

	private static Object toggle(Req r, String table, String countField, String what) {
		if (r.row("member", "memberId", r.p("person")) == null) {
			return Req.fail("请先登录");
		}
		JsonObject f = r.row("funding", "crowdFundingId", r.p("crowdFundingId"));
		if (f == null) {
			return Req.fail("项目不存在");
		}
		String id = str(f, "crowdFundingId"), person = r.p("person");
		synchronized (r.server) {
			boolean marked = mark(r, table, id, person);
			int count = f.has(countField) ? f.get(countField).getAsInt() : 0;
			if (r.i("oprType", 1) == 1) {
				if (marked) {
					return Req.fail("已经" + what + "过了");
				}
				JsonObject o = new JsonObject();
				o.addProperty("crowdFundingId", f.get("crowdFundingId").getAsInt());
				o.addProperty("person", Integer.parseInt(person));
				r.table(table).add(o);
				count++;
			} else {
				if (!marked) {
					return Req.fail("还没有" + what);
				}
				r.delete(table, o -> Req.has(o, "crowdFundingId", id) && Req.has(o, "person", person));
				count = Math.max(0, count - 1);
			}
			f.addProperty(countField, count);
			if (countField.equals("concerns")) {
				f.addProperty("collections", count);
			}
		}
		return Req.ok(null);
	}

	/**
	 * 下单: 档位 itemId 买 itemNum 份; 代付时带 price, 金额不能超过项目还差的钱. 新订单待支付 (status 0).
	 */
	public static Object funding_addFundingOrder(Req r) {
		JsonObject member = r.row("member", "memberId", r.p("memberId"));
		if (member == null) {
			return Req.fail("请先登录");
		}
		JsonObject item = r.row("fundingItem", "itemId", r.p("itemId"));
		if (item == null) {
			return Req.fail("回报档位不存在");
		}
		JsonObject f = r.row("funding", "crowdFundingId", str(item, "crowdFundingId"));
		if (f == null || !Req.has(f, "status", "1")) {
			return Req.fail("项目不在众筹中");
		}
		int itemNum = r.i("itemNum", 0);
		if (itemNum < 1) {
			return Req.fail("购买数量不对");
		}
		double price;
		if (!r.p("price").isEmpty()) {
			price = r.d("price", 0);
			double left = num(f, "amout") - num(f, "balance");
			if (price <= 0) {
				return Req.fail("金额不能小于等于0");
			}
			if (price > left) {
				return Req.fail("最多可帮助" + left);
			}
		} else {
			if (Req.has(item, "unlimit", "Y") && item.get("surplus").getAsInt() < itemNum) {
				return Req.fail("剩余份数不足");
			}
			price = num(item, "amout") * itemNum;
		}
		JsonObject order = new JsonObject();
		order.addProperty("memberId", member.get("memberId").getAsInt());
		order.addProperty("crowdFundingId", f.get("crowdFundingId").getAsInt());
		order.addProperty("itemId", item.get("itemId").getAsInt());
		order.addProperty("itemNum", itemNum);
		order.addProperty("price", price);
		order.addProperty("note", r.p("note"));
		order.addProperty("status", 0);
		order.addProperty("createTime", now());
		r.insert("fundingOrder", "orderId", order);

		JsonObject data = new JsonObject();
		data.add("orderId", order.get("orderId"));
		data.addProperty("name", str(f, "name"));
		data.addProperty("minTitle", str(f, "minTitle"));
		data.addProperty("price", price);
		return Req.ok(data);
	}

	/** 删除自己未支付的订单 (参数 fundingId 是订单号) */
	public static Object funding_delFundingOrder(Req r) {
		JsonObject order = r.row("fundingOrder", "orderId", r.p("fundingId"));
		if (order == null) {
			return Req.fail("订单不存在");
		}
		if (!Req.has(order, "memberId", r.p("memberId"))) {
			return Req.fail("不能删除别人的订单");
		}
		if (Req.has(order, "status", 1)) {
			return Req.fail("已支付的订单不能删除");
		}
		r.delete("fundingOrder", o -> o == order);
		return Req.list(new ArrayList<>());
	}

	/** 项目的付款人 (已支付的订单), 新的在前 */
	public static Object funding_orderPayed(Req r) {
		String id = r.p("crowdFundingId");
		List<JsonObject> orders = r.rows("fundingOrder", o -> Req.has(o, "crowdFundingId", id) && Req.has(o, "status", 1));
		orders.sort(Comparator.comparing((JsonObject o) -> str(o, "payTime")).reversed());
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : StubServer.page(orders, r)) {
			JsonObject m = r.row("member", "memberId", str(o, "memberId"));
			JsonObject pay = new JsonObject();
			pay.addProperty("nickName", m == null ? "" : str(m, "nickName"));
			pay.addProperty("img", m == null ? "" : str(m, "img"));
			pay.addProperty("note", str(o, "note"));
			pay.addProperty("amout", num(o, "price"));
			pay.addProperty("payTime", str(o, "payTime"));
			list.add(pay);
		}
		return Req.list(list);
	}

	/** 服务众筹的服务明细; 由订单发起的项目 (orderIds) 取那些订单的明细 */
	public static Object funding_crowdFundingService(Req r) {
		JsonObject f = r.row("funding", "crowdFundingId", r.p("crowdFundingId"));
		if (f == null) {
			return Req.fail("项目不存在");
		}
		String id = str(f, "crowdFundingId");
		if (str(f, "orderIds").isEmpty()) {
			return r.pageList(r.rows("fundingService", o -> Req.has(o, "crowdFundingId", id)));
		}
		Set<String> orderIds = new LinkedHashSet<>(Arrays.asList(str(f, "orderIds").split("_")));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : r.rows("orderItem", o -> orderIds.contains(str(o, "orderId")))) {
			JsonObject service = o.deepCopy();
			service.addProperty("crowdFundingId", f.get("crowdFundingId").getAsInt());
			list.add(service);
		}
		return r.pageList(list);
	}

	/** 某人发起的项目 (审核中的不列), 新的在前 */
	public static Object funding_queryFundingByPerson(Req r) {
		String person = r.p("submitPerson");
		List<JsonObject> list = r.rows("funding", o -> Req.has(o, "submitPerson", person) && !Req.has(o, "status", "0"));
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return r.pageList(list);
	}

	/** 项目的各期收益, 近的在前 */
	public static Object funding_crowdFundingIncome(Req r) {
		String id = r.p("crowdFundingId");
		List<JsonObject> list = r.rows("fundingIncome", o -> Req.has(o, "crowdFundingId", id));
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "start")).reversed());
		return r.pageList(list);
	}

	/** 我的众筹: type 1 参与的 (有已支付的订单), 2 发布的 */
	public static Object user_mineFunding(Req r) {
		String member = r.p("memberId");
		if (r.row("member", "memberId", member) == null) {
			return Req.fail("请先登录");
		}
		List<JsonObject> list;
		if (r.i("type", 1) == 2) {
			list = r.rows("funding", o -> Req.has(o, "submitPerson", member));
		} else {
			Set<String> ids = new LinkedHashSet<>();
			for (JsonObject o : r.rows("fundingOrder", o -> Req.has(o, "memberId", member) && Req.has(o, "status", 1))) {
				ids.add(str(o, "crowdFundingId"));
			}
			list = r.rows("funding", o -> ids.contains(str(o, "crowdFundingId")));
		}
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return r.pageList(list);
	}

	/** 会员对项目是否已做过某事 (点赞/关注) */
	private static boolean mark(Req r, String table, String crowdFundingId, String person) {
		return !person.isEmpty()
				&& !r.rows(table, o -> Req.has(o, "crowdFundingId", crowdFundingId) && Req.has(o, "person", person)).isEmpty();
	}

	private static JsonObject dataList(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		JsonObject o = new JsonObject();
		o.add("dataList", array);
		return o;
	}
}
