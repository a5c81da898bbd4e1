package stubserver;

import static stubserver.Req.now;
import static stubserver.Req.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 购物与支付: 收货地址, 购物车, 确认订单与下单, 我的订单及状态操作, 订单项评价, 微信预支付, 订单发起众筹.
 * 表: address, order, orderItem, pay_wxPrepay (本模块), cart, comment, funding (共用).
 */
public class PayApi {
	static final String SERVICE = "service", SPEC = "serviceSpec", SELLER = "seller", MEMBER = "member";
	static final String FUNDING = "funding";
	static final String WX_APPID = "wx_stub_appid", WX_PARTNER = "1900000109";
	/** 订单状态 (OrderStatus) */
	static final int DAI_ZHI_FU = 10, DAO_DIAN_FU = 15, YI_FA_HUO = 30, QUE_REN = 50, CHE_XIAO = 21;

	static int n(JsonObject o, String key) {
		return (int) Req.num(o, key);
	}

	static float f(JsonObject o, String key) {
		return (float) Req.num(o, key);
	}

	/** 两位小数的金额 */
	static float money(double v) {
		return Math.round(v * 100) / 100f;
	}

	// ---------------- 收货地址 ----------------

	public static Object user_queryAddress(Req r) {
		return r.pageList(r.rows("address", o -> Req.has(o, "memberId", r.p("memberId"))));
	}

	public static Object user_saveAddress(Req r) {
		int memberId = r.i("memberId", 0);
		if (r.row(MEMBER, "memberId", memberId) == null) return Req.fail("请先登录");
		for (String[] k : new String[][] { { "receiver", "名字不能为空" }, { "tel", "号码不能为空" }, { "address", "地址不能为空" },
				{ "erea", "请选择省市地区" } }) {
			if (r.p(k[0]).trim().isEmpty()) return Req.fail(k[1]);
		}
		JsonObject a;
		if (r.i("addressId", 0) > 0) {
			a = r.row("address", "addressId", r.i("addressId", 0));
			if (a == null || n(a, "memberId") != memberId) return Req.fail("地址不存在");
		} else {
			a = new JsonObject();
			a.addProperty("memberId", memberId);
		}
		for (String k : new String[] { "receiver", "tel", "country", "province", "city", "erea", "street", "provinceId", "cityId",
				"areaId", "streetId", "address" }) {
			// 编辑时没有重新选择的街道保持原样
			if (!r.p(k).isEmpty() || !a.has(k)) a.addProperty(k, r.p(k));
		}
		boolean isDefault = "1".equals(r.p("isDefault"));
		if (isDefault) {
			for (JsonObject o : r.rows("address", o -> n(o, "memberId") == memberId)) o.addProperty("isDefault", "0");
		}
		a.addProperty("isDefault", isDefault ? "1" : "0");
		if (!a.has("addressId")) r.insert("address", "addressId", a);
		return Req.ok(a);
	}

	public static Object user_deleteAddress(Req r) {
		if (r.row("address", "addressId", r.p("addressId")) == null) return Req.fail("地址不存在");
		r.delete("address", o -> Req.has(o, "addressId", r.p("addressId")));
		return Req.ok("删除成功");
	}

	// ---------------- 购物车 ----------------

	/** 购物车按商家分组: [{sellerId, sellerName, sellerPic, child:[OrderCarItem]}], 分页按组 */
	public static Object user_cartItemList(Req r) {
		Map<Integer, JsonObject> groups = new LinkedHashMap<>();
		for (JsonObject c : r.rows("cart", o -> Req.has(o, "memberId", r.p("memberId")))) {
			fillCartItem(r, c);
			JsonObject g = groups.get(n(c, "sellerId"));
			if (g == null) {
				g = new JsonObject();
				JsonObject seller = r.row(SELLER, "sellerId", n(c, "sellerId"));
				g.addProperty("sellerId", n(c, "sellerId"));
				g.addProperty("sellerName", seller == null ? str(c, "sellerName") : str(seller, "name"));
				g.addProperty("sellerPic", str(seller, "pic"));
				g.add("child", new JsonArray());
				groups.put(n(c, "sellerId"), g);
			}
			g.getAsJsonArray("child").add(c);
		}
		return r.pageList(new ArrayList<>(groups.values()));
	}

	/** 购物车项缺少的名称/图片/规格从服务与商家补上 */
	static void fillCartItem(Req r, JsonObject c) {
		JsonObject service = r.row(SERVICE, "serviceId", str(c, "item"));
		if (service != null) {
			if (str(c, "itemName").isEmpty()) c.addProperty("itemName", str(service, "title"));
			if (str(c, "title").isEmpty()) c.addProperty("title", str(service, "title"));
			if (str(c, "minTitle").isEmpty()) c.addProperty("minTitle", str(service, "minTitle"));
			if (str(c, "itemPic").isEmpty()) c.addProperty("itemPic", str(service, "image"));
		}
		if (!c.has("specId") && c.has("serviceSpecId")) c.addProperty("specId", n(c, "serviceSpecId"));
		JsonObject spec = r.row(SPEC, "specId", n(c, "specId"));
		if (str(c, "specName").isEmpty() && spec != null) c.addProperty("specName", str(spec, "name"));
		JsonObject seller = r.row(SELLER, "sellerId", n(c, "sellerId"));
		if (str(c, "sellerName").isEmpty() && seller != null) c.addProperty("sellerName", str(seller, "name"));
	}

	public static Object user_delCartItem(Req r) {
		List<String> ids = Arrays.asList(r.p("detailIds").split(","));
		int before = r.table("cart").size();
		r.delete("cart", o -> Req.has(o, "memberId", r.p("memberId")) && ids.contains(str(o, "detailId")));
		return before == r.table("cart").size() ? Req.fail("购物车中没有这些商品") : Req.ok("删除成功");
	}

	// ---------------- 确认订单与下单 ----------------

	/**
	 * 由 orderJson [{serviceId, serviceSpecId, num, sellerId, transType, imeDate}] 算出各商家的订单 (价格以服务与规格为准):
	 * [{sellerId, sellerName, sellerPic, amout, expressAmout, expressType, express, imeDate, child:[ComfirmOrderItem]}]
	 */
	static List<JsonObject> confirmOrders(Req r, String orderJson) {
		Map<Integer, JsonObject> groups = new LinkedHashMap<>();
		JsonArray items;
		try {
			items = JsonParser.parseString(orderJson).getAsJsonArray();
		} catch (RuntimeException e) {
			return new ArrayList<>();
		}
		for (JsonElement e : items) {
			JsonObject in = e.getAsJsonObject();
			JsonObject service = r.row(SERVICE, "serviceId", n(in, "serviceId"));
			int num = n(in, "num");
			if (service == null || num <= 0) continue;
			JsonObject spec = r.row(SPEC, "specId", n(in, "serviceSpecId"));
			float price = spec != null ? f(spec, "price") : f(service, "sellPrice");
			int sellerId = n(service, "sellerId");
			JsonObject g = groups.get(sellerId);
			if (g == null) {
				JsonObject seller = r.row(SELLER, "sellerId", sellerId);
				g = new JsonObject();
				g.addProperty("sellerId", sellerId);
				g.addProperty("sellerName", str(seller, "name"));
				g.addProperty("sellerPic", str(seller, "pic"));
				g.addProperty("expressAmout", f(seller, "expressAmout"));
				g.addProperty("expressType", n(in, "transType") == 2 ? 2 : 1);
				g.addProperty("express", n(in, "transType") == 2 ? "自取" : "快递");
				g.addProperty("imeDate", str(in, "imeDate"));
				g.add("child", new JsonArray());
				groups.put(sellerId, g);
			}
			JsonObject c = new JsonObject();
			c.addProperty("serviceId", n(service, "serviceId"));
			c.addProperty("specId", spec == null ? 0 : n(spec, "specId"));
			c.addProperty("specName", str(spec, "name"));
			c.addProperty("num", num);
			c.addProperty("title", str(service, "title"));
			c.addProperty("servicePic", str(service, "image"));
			c.addProperty("itemType", n(service, "categoryId"));
			c.addProperty("itemPrice", price);
			c.addProperty("amout", money(price * num));
			g.getAsJsonArray("child").add(c);
		}
		for (JsonObject g : groups.values()) {
			double sum = g.get("expressType").getAsInt() == 1 ? f(g, "expressAmout") : 0;
			for (JsonElement c : g.getAsJsonArray("child")) sum += f(c.getAsJsonObject(), "amout");
			g.addProperty("amout", money(sum));
		}
		return new ArrayList<>(groups.values());
	}

	public static Object order_queryComfirmOrder(Req r) {
		return Req.list(confirmOrders(r, r.p("orderJson")));
	}

	/** 每个商家一个订单 (待支付), 收货信息取自所选地址; 应答新订单 */
	public static Object order_create(Req r) {
		int memberId = r.i("memberId", 0);
		if (r.row(MEMBER, "memberId", memberId) == null) return Req.fail("请先登录");
		JsonObject address = r.row("address", "addressId", r.p("addressId"));
		if (address == null || n(address, "memberId") != memberId) return Req.fail("请选择收货地址");
		List<JsonObject> groups = confirmOrders(r, r.p("orderJson"));
		if (groups.isEmpty()) return Req.fail("参数错误");
		List<JsonObject> orders = new ArrayList<>();
		for (JsonObject g : groups) {
			JsonObject o = new JsonObject();
			o.addProperty("memberId", memberId);
			o.addProperty("status", DAI_ZHI_FU);
			o.addProperty("amout", f(g, "amout"));
			o.addProperty("offLineAmout", 0);
			o.addProperty("post", str(g, "express"));
			o.addProperty("expressType", n(g, "expressType"));
			o.addProperty("expressAmout", f(g, "expressAmout"));
			o.addProperty("imeDate", str(g, "imeDate"));
			o.addProperty("orderTime", now());
			o.addProperty("sellerId", n(g, "sellerId"));
			o.addProperty("sellerName", str(g, "sellerName"));
			o.addProperty("sellerPic", str(g, "sellerPic"));
			o.addProperty("addressId", n(address, "addressId"));
			o.addProperty("receiver", str(address, "receiver"));
			o.addProperty("tel", str(address, "tel"));
			o.addProperty("address", str(address, "province") + str(address, "city") + str(address, "erea") + str(address, "street")
					+ str(address, "address"));
			r.insert("order", "orderId", o);
			for (JsonElement e : g.getAsJsonArray("child")) {
				JsonObject c = e.getAsJsonObject(), item = new JsonObject();
				item.addProperty("orderId", n(o, "orderId"));
				item.addProperty("item", str(c, "serviceId"));
				item.addProperty("itemType", n(c, "itemType"));
				item.addProperty("itemName", str(c, "title"));
				item.addProperty("itemNum", n(c, "num"));
				item.addProperty("itemPrice", f(c, "itemPrice"));
				item.addProperty("amout", f(c, "amout"));
				item.addProperty("specId", n(c, "specId"));
				item.addProperty("specName", str(c, "specName"));
				item.addProperty("itemPic", str(c, "servicePic"));
				item.addProperty("pjStatus", "0");
				r.insert("orderItem", "detailId", item);
			}
			orders.add(withChild(r, o));
		}
		Map<String, Object> res = Req.list(orders);
		res.put("message", "订单已预定");
		return res;
	}

	// ---------------- 我的订单 ----------------

	/** 订单加上 child:{dataList:[订单项]} 的副本 */
	static JsonObject withChild(Req r, JsonObject order) {
		JsonObject o = order.deepCopy();
		JsonObject child = new JsonObject();
		JsonArray list = new JsonArray();
		for (JsonObject i : r.rows("orderItem", i -> n(i, "orderId") == n(order, "orderId"))) list.add(i);
		child.add("dataList", list);
		o.add("child", child);
		return o;
	}

	/** 会员的订单, 新的在前; status 为逗号分隔的状态, pjstatus=0 只要还有未评价项的订单 */
	public static Object user_orders(Req r) {
		List<String> status = r.p("status").isEmpty() ? null : Arrays.asList(r.p("status").split(","));
		boolean notReviewed = "0".equals(r.p("pjstatus"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : r.rows("order", o -> Req.has(o, "memberId", r.p("memberId")))) {
			if (status != null && !status.contains(str(o, "status"))) continue;
			JsonObject full = withChild(r, o);
			if (notReviewed) {
				boolean any = false;
				for (JsonElement i : full.getAsJsonObject("child").getAsJsonArray("dataList")) {
					any |= "0".equals(str(i.getAsJsonObject(), "pjStatus"));
				}
				if (!any) continue;
			}
			list.add(0, full);
		}
		return r.pageList(list);
	}

	public static Object user_orderDetail(Req r) {
		JsonObject o = r.row("order", "orderId", r.p("orderId"));
		return o == null ? Req.fail("订单不存在") : Req.ok(withChild(r, o));
	}

	/** oprType 1 取消 (待支付/到店付), 3 确认收货 (待验收 -> 确认交易), 4 删除 (已结束的订单) */
	public static Object order_orderStatusOpr(Req r) {
		JsonObject o = r.row("order", "orderId", r.p("orderId"));
		if (o == null || !str(o, "memberId").equals(r.p("memberId"))) return Req.fail("订单不存在");
		int status = n(o, "status");
		switch (r.i("oprType", 0)) {
		case 1:
			if (status != DAI_ZHI_FU && status != DAO_DIAN_FU) return Req.fail("订单已不能取消");
			o.addProperty("status", CHE_XIAO);
			return Req.ok("订单已取消");
		case 3:
			if (status != YI_FA_HUO) return Req.fail("订单还不能确认收货");
			o.addProperty("status", QUE_REN);
			return Req.ok("已确认收货");
		case 4:
			if (Arrays.asList(10, 15, 20, 30, 40).contains(status)) return Req.fail("订单进行中, 不能删除");
			r.delete("order", x -> n(x, "orderId") == n(o, "orderId"));
			r.delete("orderItem", x -> n(x, "orderId") == n(o, "orderId"));
			return Req.ok("订单已删除");
		default:
			return Req.fail("未知操作");
		}
	}

	// ---------------- 评价 ----------------

	/** 评价确认交易的订单里未评价的一项: 存入 comment 表 (商品详情的评论), 该项标为已评价 */
	public static Object user_addSellerServiceComments(Req r) {
		JsonObject item = r.row("orderItem", "detailId", r.p("detailId"));
		JsonObject order = item == null ? null : r.row("order", "orderId", n(item, "orderId"));
		if (order == null || !str(order, "memberId").equals(r.p("person"))) return Req.fail("订单项不存在");
		if (n(order, "status") != QUE_REN || !"0".equals(str(item, "pjStatus"))) return Req.fail("该商品不能评价");
		int type = r.i("type", 0);
		if (type < 1 || type > 3) return Req.fail("请选择评价");
		if (r.p("content").trim().isEmpty()) return Req.fail("请填写评价内容");
		JsonObject member = r.row(MEMBER, "memberId", r.p("person"));
		JsonObject c = new JsonObject();
		c.addProperty("serviceId", n(item, "item"));
		c.addProperty("sellerId", n(order, "sellerId"));
		c.addProperty("detailId", n(item, "detailId"));
		c.addProperty("orderId", n(order, "orderId"));
		c.addProperty("person", r.i("person", 0));
		c.addProperty("memberId", r.i("person", 0));
		c.addProperty("score", 7 - 2 * type);
		c.addProperty("nickName", str(member, "nickName"));
		c.addProperty("img", str(member, "img"));
		c.addProperty("type", type);
		c.addProperty("content", r.p("content"));
		c.addProperty("images", r.p("images").replaceAll(",+$", ""));
		c.addProperty("createTime", now());
		r.insert("comment", "commentId", c);
		item.addProperty("pjStatus", "1");
		JsonObject service = r.row(SERVICE, "serviceId", n(item, "item"));
		if (service != null) service.addProperty("comments", n(service, "comments") + 1);
		JsonObject seller = r.row(SELLER, "sellerId", n(order, "sellerId"));
		String count = new String[] { "hpCnt", "zpCnt", "cpCnt" }[type - 1];
		if (seller != null) seller.addProperty(count, n(seller, count) + 1);
		return Req.ok("评价成功");
	}

	// ---------------- 支付 ----------------

	/** orderNo ("1_2") 须是该会员待支付的订单 (本模块的订单, 或众筹模块的 fundingOrder), 金额须等于其合计 */
	static String checkPay(Req r, String orderNo, float price) {
		if (orderNo.isEmpty() || price <= 0) return "支付参数错误";
		String error = checkOrders(r, "order", orderNo, price, DAI_ZHI_FU, "amout");
		return error == null || checkOrders(r, "fundingOrder", orderNo, price, 0, "price") == null ? null : error;
	}

	static String checkOrders(Req r, String table, String orderNo, float price, int unpaid, String amountKey) {
		double sum = 0;
		for (String id : orderNo.split("_")) {
			JsonObject o = r.row(table, "orderId", id);
			if (o == null || !str(o, "memberId").equals(r.p("memberId"))) return "订单不存在";
			if (n(o, "status") != unpaid) return "订单已支付或已取消";
			sum += f(o, amountKey);
		}
		return Math.abs(sum - price) > 0.005 ? "支付金额与订单不符" : null;
	}

	/** 微信统一下单的替代: 记下预支付单, 应答交给微信 SDK 的 WxPay (appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign) */
	public static Object pay_wxPrePayRequest(Req r) {
		String error = checkPay(r, r.p("orderNo"), (float) r.d("price", 0));
		if (error != null) return Req.fail(error);
		JsonObject prepay = new JsonObject();
		prepay.addProperty("orderNo", r.p("orderNo"));
		prepay.addProperty("price", (float) r.d("price", 0));
		prepay.addProperty("body", r.p("body"));
		prepay.addProperty("memberId", r.p("memberId"));
		prepay.addProperty("createTime", now());
		prepay.addProperty("paid", false);
		r.insert("pay_wxPrepay", "id", prepay);
		JsonObject w = new JsonObject();
		w.addProperty("appId", WX_APPID);
		w.addProperty("partnerId", WX_PARTNER);
		// With WeChat Pay, the prepay id comes back from its unified order service. Here it is
		// built locally from "wx", the current time in milliseconds and the new pay_wxPrepay row
		// id, and nothing is sent to WeChat.
		w.addProperty("prepayId", "wx" + System.currentTimeMillis() + n(prepay, "id"));
		w.addProperty("packageValue", "Sign=WXPay");
		w.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
		w.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		// WeChat Pay's MD5 signing adds the merchant API key as a trailing key parameter to the
		// sorted parameter string before hashing. This stub hashes the six fields with no key, so
		// the sign is only the uppercase hex MD5 of that string.
		w.addProperty("sign", md5("appid=" + WX_APPID + "&noncestr=" + str(w, "nonceStr") + "&package=Sign=WXPay&partnerid="
				+ WX_PARTNER + "&prepayid=" + str(w, "prepayId") + "&timestamp=" + str(w, "timeStamp")));
		prepay.addProperty("prepayId", str(w, "prepayId"));
		return Req.ok(w);
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02X", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------- 订单发起众筹 ----------------

	/**
	 * 用会员待支付的订单 (orderIds "1_2") 发起服务众筹 (fundType 3): 金额为订单合计, 新项目出现在众筹模块的列表中
	 * (众筹模块由 orderIds 读出订单项作服务名录).
	 */
	public static Object funding_goFunding(Req r) {
		if (r.p("name").trim().isEmpty()) return Req.fail("标题不能为空");
		if (r.p("remark").trim().isEmpty()) return Req.fail("感言不能为空");
		if (!r.p("end").matches("\\d{4}-\\d{2}-\\d{2}")) return Req.fail("结束时间错误");
		List<JsonObject> orders = new ArrayList<>();
		double sum = 0;
		for (String id : r.p("orderIds").split("_")) {
			JsonObject o = r.row("order", "orderId", id);
			if (o == null || !str(o, "memberId").equals(r.p("submitPerson"))) return Req.fail("订单不存在");
			if (n(o, "status") != DAI_ZHI_FU) return Req.fail("订单已支付或已取消");
			orders.add(o);
			sum += f(o, "amout");
		}
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject o : orders) items.addAll(r.rows("orderItem", i -> n(i, "orderId") == n(o, "orderId")));
		String pic = items.isEmpty() ? "" : str(items.get(0), "itemPic");
		JsonObject fd = new JsonObject();
		fd.addProperty("fundType", "3");
		fd.addProperty("name", r.p("name"));
		fd.addProperty("minTitle", r.p("minTitle"));
		fd.addProperty("remark", r.p("remark"));
		fd.addProperty("submitPerson", r.p("submitPerson"));
		fd.addProperty("orderIds", r.p("orderIds"));
		fd.addProperty("amout", String.valueOf(money(sum)));
		fd.addProperty("balance", "0");
		fd.addProperty("supportNum", 0);
		fd.addProperty("status", "1");
		fd.addProperty("start", now());
		fd.addProperty("end", r.p("end") + " 23:59:59");
		fd.addProperty("createTime", now());
		fd.addProperty("minPic", pic);
		fd.addProperty("pic", pic);
		fd.addProperty("payType", "");
		fd.addProperty("recommend", 0);
		fd.addProperty("categoryName", "");
		fd.addProperty("categoryid", "");
		r.insert(FUNDING, "crowdFundingId", fd);
		return Req.ok(fd);
	}
}
