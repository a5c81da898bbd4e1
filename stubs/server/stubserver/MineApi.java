package stubserver;

import static stubserver.Req.num;
import static stubserver.Req.str;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 后台替代品: "我的" 模块的接口 (账号, 资料, 收藏/关注/帖子列表, 收益, 下线, 钱包).
 * 会员表 member 各模块共用; 短信验证码只保存在 mine_smsCode 表中, 不发送.
 */
public class MineApi {
	private static final Random RANDOM = new Random();

	/** 会员 (去掉密码) */
	static JsonObject user(JsonObject m) {
		JsonObject u = m.deepCopy();
		u.remove("pwd");
		return u;
	}

	static JsonObject member(Req r, String key, String value) {
		return value.isEmpty() ? null : r.row("member", key, value);
	}

	/** 发出一个 6 位验证码 (同一号码只保留最新的一个) */
	static void issueCode(Req r, String code) {
		r.delete("mine_smsCode", o -> Req.has(o, "code", code));
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("regCode", String.format("%06d", RANDOM.nextInt(1000000)));
		r.table("mine_smsCode").add(o);
	}

	/** 核对并用掉验证码 */
	static boolean useCode(Req r, String code, String regCode) {
		JsonObject o = r.row("mine_smsCode", "code", code);
		if (o == null || !str(o, "regCode").equals(regCode)) return false;
		r.delete("mine_smsCode", x -> x == o);
		return true;
	}

	static boolean badPwd(String pwd) {
		return pwd.length() < 6 || pwd.length() > 14;
	}

	/** 登录 */
	public static Object user_check(Req r) {
		JsonObject m = member(r, "memberCode", r.p("code"));
		if (m == null || !str(m, "pwd").equals(r.p("pwd"))) return Req.fail("账号或密码错误");
		return Req.ok(user(m));
	}

	public static Object user_memberdetail(Req r) {
		JsonObject m = member(r, "memberCode", r.p("code"));
		return m == null ? Req.fail("会员不存在") : Req.ok(user(m));
	}

	public static Object user_codeExists(Req r) {
		return member(r, "memberCode", r.p("code")) != null ? Req.fail("该手机号已注册") : Req.ok("");
	}

	/** 注册与找回密码的验证码 */
	public static Object user_getRegCode(Req r) {
		if (!r.p("code").matches("1\\d{10}")) return Req.fail("手机号码格式不正确");
		issueCode(r, r.p("code"));
		return Req.ok("");
	}

	public static Object user_reg(Req r) {
		String code = r.p("code");
		JsonObject up = member(r, "memberCode", r.p("reqCode"));
		if (member(r, "memberCode", code) != null) return Req.fail("该手机号已注册");
		if (badPwd(r.p("pwd"))) return Req.fail("密码位数在6-14位之间");
		if (!r.p("reqCode").isEmpty() && up == null) return Req.fail("推荐人不存在");
		if (!useCode(r, code, r.p("regCode"))) return Req.fail("验证码错误");
		JsonObject m = new JsonObject();
		m.addProperty("memberCode", code);
		m.addProperty("pwd", r.p("pwd"));
		m.addProperty("levelId", 1);
		m.addProperty("nickName", code);
		m.addProperty("img", "");
		m.addProperty("emal", "");
		m.addProperty("realName", "");
		m.addProperty("sex", "");
		m.addProperty("reqCode", up == null ? "" : code(up));
		m.addProperty("upMemberId", up == null ? 0 : up.get("memberId").getAsInt());
		r.insert("member", "memberId", m);
		m.addProperty("cartId", m.get("memberId").getAsInt());
		JsonObject account = new JsonObject();
		account.addProperty("memberId", m.get("memberId").getAsInt());
		account.addProperty("balance", 0);
		account.addProperty("realName", "");
		r.table("mine_account").add(account);
		return Req.ok("");
	}

	static String code(JsonObject m) {
		return str(m, "memberCode");
	}

	public static Object user_retrievePwd(Req r) {
		JsonObject m = member(r, "memberCode", r.p("code"));
		if (m == null) return Req.fail("该手机号未注册");
		if (badPwd(r.p("newPwd"))) return Req.fail("密码位数在6-14位之间");
		if (!useCode(r, r.p("code"), r.p("regCode"))) return Req.fail("验证码错误");
		m.addProperty("pwd", r.p("newPwd"));
		return Req.ok("");
	}

	public static Object user_updatePwd(Req r) {
		JsonObject m = member(r, "memberCode", r.p("code"));
		if (m == null) return Req.fail("请先登录");
		if (!str(m, "pwd").equals(r.p("oldPwd"))) return Req.fail("原密码错误");
		if (badPwd(r.p("newPwd"))) return Req.fail("密码位数在6-14位之间");
		m.addProperty("pwd", r.p("newPwd"));
		return Req.ok("");
	}

	public static Object user_updateMember(Req r) {
		JsonObject m = member(r, "memberId", r.p("publisher"));
		if (m == null || !code(m).equals(r.p("memberCode"))) return Req.fail("会员不存在");
		for (String k : new String[] { "nickName", "realName", "sex", "emal", "img" }) {
			if (r.params.containsKey(k)) m.addProperty(k, r.p(k));
		}
		return Req.ok("");
	}

	/** 填写推荐人 (只能填一次) */
	public static Object user_recommnendMemAdd(Req r) {
		JsonObject m = member(r, "memberId", r.p("memberId"));
		JsonObject up = member(r, "memberCode", r.p("recommnendCode"));
		if (m == null) return Req.fail("会员不存在");
		if (!str(m, "reqCode").isEmpty()) return Req.fail("已有推荐人");
		if (up == null || up == m) return Req.fail("推荐人不存在");
		m.addProperty("reqCode", code(up));
		m.addProperty("upMemberId", up.get("memberId").getAsInt());
		return Req.ok("");
	}

	/** 某表中 person 的行所指的另一表的行, 新的在前 */
	static List<JsonObject> joined(Req r, String table, String key, String target) {
		List<JsonObject> list = new ArrayList<>();
		List<JsonObject> marks = r.rows(table, o -> Req.has(o, "person", r.p("person")));
		for (int k = marks.size() - 1; k >= 0; k--) {
			JsonObject t = r.row(target, key, str(marks.get(k), key));
			if (t != null) list.add(t);
		}
		return list;
	}

	/** 收藏的服务 */
	public static Object user_sellerServiceCollections(Req r) {
		return r.pageList(joined(r, "collect", "serviceId", "service"));
	}

	/** 关注的商家 */
	public static Object user_sellerCollections(Req r) {
		return r.pageList(joined(r, "concern", "sellerId", "seller"));
	}

	/** 帖子: type 1 我发表的, 2 我关注的; 带上发帖人头像 (隐藏身份时不给) 与是否关注 */
	public static Object user_myTopic(Req r) {
		List<JsonObject> list;
		if (r.i("type", 1) == 2) {
			list = joined(r, "topicConcern", "topicId", "topic");
		} else {
			list = r.rows("topic", o -> Req.has(o, "person", r.p("person")));
			list.sort(Comparator.comparing((JsonObject o) -> str(o, "publishTime")).reversed());
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list) {
			JsonObject t = o.deepCopy(), m = member(r, "memberId", str(o, "person"));
			t.addProperty("headImg", m == null || num(o, "isHide") == 1 ? "" : str(m, "img"));
			t.addProperty("gzFlag", r.rows("topicConcern", c -> Req.has(c, "topicId", str(o, "topicId")) && Req.has(c, "person", r.p("person"))).isEmpty() ? 0 : 1);
			out.add(t);
		}
		return r.pageList(out);
	}

	static List<JsonObject> incomes(Req r) {
		return r.rows("mine_incomes", o -> Req.has(o, "memberId", r.p("memberId")));
	}

	/** 收益汇总: 本月与累计 */
	public static Object user_queryIncomes(Req r) {
		JsonObject m = member(r, "memberId", r.p("memberId"));
		if (m == null) return Req.fail("会员不存在");
		String month = LocalDate.now().toString().substring(0, 7);
		double monthBack = 0, all = 0;
		for (JsonObject o : incomes(r)) {
			all += num(o, "amout");
			if (str(o, "createTime").startsWith(month)) monthBack += num(o, "amout");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("monthBack", Math.round(monthBack * 100) / 100.0);
		d.put("allback", Math.round(all * 100) / 100.0);
		d.put("img", str(m, "img"));
		d.put("nickName", str(m, "nickName"));
		return Req.ok(d);
	}

	/** 历史收益: 日期 startDate..endDate (含两端), 新的在前 */
	public static Object user_queryHistoryIncomes(Req r) {
		String from = r.p("startDate"), to = r.p("endDate");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : incomes(r)) {
			String day = str(o, "createTime").length() >= 10 ? str(o, "createTime").substring(0, 10) : "";
			if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) list.add(o);
		}
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
		return r.pageList(list);
	}

	/** 下线会员的显示内容 */
	static JsonObject lower(Req r, JsonObject m) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "memberId", "memberCode", "reqCode", "nickName", "img" }) {
			o.add(k, m.get(k));
		}
		int id = m.get("memberId").getAsInt();
		o.addProperty("lowerCnt", r.rows("member", x -> Req.has(x, "upMemberId", id)).size());
		return o;
	}

	public static Object user_myMembers(Req r) {
		JsonObject m = member(r, "memberId", r.p("memberId"));
		return m == null ? Req.fail("会员不存在") : Req.ok(lower(r, m));
	}

	public static Object user_queryLowerMembers(Req r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : r.rows("member", o -> Req.has(o, "upMemberId", r.p("memberId")))) {
			list.add(lower(r, m));
		}
		return r.pageList(list);
	}

	/** 我推荐的会员 */
	public static Object user_mineRecommend(Req r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : r.rows("member", o -> Req.has(o, "upMemberId", r.p("memberId")))) {
			JsonObject o = new JsonObject();
			for (String k : new String[] { "nickName", "emal", "img" }) {
				o.add(k, m.get(k));
			}
			list.add(o);
		}
		return r.pageList(list);
	}

	public static Object user_queryMemAccount(Req r) {
		JsonObject a = r.row("mine_account", "memberId", r.p("memberId"));
		return a == null ? Req.fail("账户不存在") : Req.ok(a);
	}

	/** 提现验证码, 发往会员的手机号 */
	public static Object user_getCashCode(Req r) {
		JsonObject m = member(r, "memberId", r.p("memberId"));
		if (m == null) return Req.fail("会员不存在");
		issueCode(r, code(m));
		return Req.ok("");
	}

	/** 申请提现: 金额从余额中扣除, 等待审核 */
	public static Object user_applyMemAccountCash(Req r) {
		JsonObject m = member(r, "memberId", r.p("memberId"));
		JsonObject a = r.row("mine_account", "memberId", r.p("memberId"));
		double amout = r.d("amout", 0);
		if (m == null || a == null) return Req.fail("账户不存在");
		if (amout <= 0 || amout > num(a, "balance") + 1e-6) return Req.fail("余额不足");
		if (r.p("cashType").isEmpty() || r.p("cashNo").isEmpty() || r.p("realName").isEmpty()) return Req.fail("请完善提现信息");
		if (!useCode(r, code(m), r.p("regCode"))) return Req.fail("验证码错误");
		a.addProperty("balance", Math.round((num(a, "balance") - amout) * 100) / 100.0);
		a.addProperty("realName", r.p("realName"));
		JsonObject c = new JsonObject();
		c.addProperty("memberId", m.get("memberId").getAsInt());
		c.addProperty("amout", amout);
		c.addProperty("cashType", r.p("cashType"));
		c.addProperty("cashNo", r.p("cashNo"));
		c.addProperty("nickName", str(m, "nickName"));
		c.addProperty("auditStatus", "0");
		c.addProperty("applyTime", Req.now());
		c.addProperty("auditTime", "");
		r.insert("mine_cash", "cashId", c);
		return Req.ok("");
	}

	/** 提现记录, 新的在前 */
	public static Object user_queryMemAcoutCash(Req r) {
		List<JsonObject> list = r.rows("mine_cash", o -> Req.has(o, "memberId", r.p("memberId")));
		list.sort(Comparator.comparingInt((JsonObject o) -> o.get("cashId").getAsInt()).reversed());
		return r.pageList(list);
	}
}
