// Stands in for the app's server: the HTTP/JSON endpoints the app calls, with state in memory and seed data (Seed).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class Backend implements HttpHandler {
	static final String PHONE = "1\\d{10}", IMG = "http://app.example/img/";
	static final String[] CATS = { "股权激励", "管理咨询", "财务咨询", "法律咨询", "人力资源", "营销策划", "税务筹划", "企业培训" };
	static final String[] JB = { "见习顾问", "认证顾问", "见习顾问", "见习顾问", "认证顾问", "高级顾问", "认证顾问" };
	static final String[] ST = { "未认证", "个人认证已通过", "个人认证审核中", "个人认证未通过", "机构认证审核中", "机构认证已通过", "机构认证未通过" };
	static final String[] TI = { "提交个人认证后可升级", "可申请机构认证", "请耐心等待审核", "资料不全,请重新提交", "请耐心等待审核", "已升级为高级顾问", "资料不全,请重新提交" };
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OMQ0AAAgDsPm/EMGNRlwQjiYV0FTPKxESEhISEhISEhISEhISEhISEhISEhISEhISurM9KvLx93bLpwAAAABJRU5ErkJggg==");
	static final List<JSONObject> users = new ArrayList<JSONObject>(), qiye = new ArrayList<JSONObject>(), tasks = new ArrayList<JSONObject>(),
			bids = new ArrayList<JSONObject>(), skills = new ArrayList<JSONObject>(), invites = new ArrayList<JSONObject>(),
			orders = new ArrayList<JSONObject>(), articles = new ArrayList<JSONObject>(), banners = new ArrayList<JSONObject>(),
			msgs = new ArrayList<JSONObject>(), cards = new ArrayList<JSONObject>(), apps = new ArrayList<JSONObject>(),
			feedback = new ArrayList<JSONObject>();
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	static Map<String, String> P;
	static int seq = 1000;
	static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			Seed.load();
			final HttpServer s = HttpServer.create(new InetSocketAddress(80), 0);
			s.createContext("/", new Backend());
			s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			}));
			Thread t = new Thread() {
				public void run() {
					s.start();
				}
			};
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String smsCode(String phone) {
		return System.getProperty("backend.sms." + phone);
	}

	public static void setVersion(String v) {
		System.setProperty("backend.version", v);
	}

	public void handle(HttpExchange x) {
		String type = "application/json; charset=UTF-8";
		byte[] out;
		int st = 200;
		try {
			URI u = x.getRequestURI();
			String path = u.getPath();
			byte[] body = x.getRequestBody().readAllBytes();
			Object r;
			synchronized (Backend.class) {
				r = route(path, u.getRawQuery(), body);
			}
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.startsWith("/img/") ? "image/png" : "image/jpeg";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else {
				if (r == null) {
					st = 404;
					r = f("404", "接口不存在");
				}
				out = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			st = 500;
			out = ("{\"code\":\"500\",\"desc\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
		}
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(st, out.length == 0 ? -1 : out.length);
			OutputStream os = x.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			x.close();
		}
	}

	static Object route(String path, String q, byte[] body) throws Exception {
		String k = path.toLowerCase();
		if (k.startsWith("/index.php"))
			k = k.substring(10);
		if (files.containsKey(path))
			return files.get(path);
		if (k.startsWith("/img/"))
			return PNG;
		if (k.endsWith("/member/uploadimgnew.html")) {
			String n = "/upload/" + (++seq) + ".jpg";
			files.put(n, body);
			return ok(null).put("url", n);
		}
		P = new HashMap<String, String>();
		form(q);
		String b = new String(body, StandardCharsets.UTF_8).trim();
		if (b.startsWith("{")) {
			JSONObject j = new JSONObject(b);
			for (String n : j.keySet())
				P.put(n, j.optString(n));
		}
		JSONObject u = find(users, "id", p("uid")), t, o;
		String uid = p("uid"), id = p("id");
		switch (k) {
		case "/api/member/login.html": {
			String ph = p("phone"), pw = p("password");
			if (ph.isEmpty() || pw.isEmpty())
				return f("120", "手机号/密码为空");
			if (!ph.matches(PHONE))
				return f("121", "手机号格式错误");
			u = find(users, "phone", ph);
			if (u == null)
				return f("124", "此手机帐号不存在");
			if (u.has("banned"))
				return f("123", "您的账号已经被封停，请联系客服了解详情");
			if (!pw.equals(u.optString("password")))
				return f("122", "账号或密码错误，请重新填写");
			if (!p("clientid").isEmpty())
				u.put("clientid", p("clientid"));
			return ok(pub(u));
		}
		case "/api/member/sendchecknum.html": {
			String ph = p("phone"), c = String.valueOf(100000 + new Random().nextInt(900000));
			if (!ph.matches(PHONE))
				return f("1211", "手机号码格式错误");
			System.setProperty("backend.sms." + ph, c);
			System.out.println("[backend] SMS code for " + ph + ": " + c);
			return ok(null, "验证码已发送");
		}
		case "/api/member/reg.html": {
			String ph = p("phone"), nn = p("nickname");
			if (!p("telverify").equals(smsCode(ph)))
				return f("111", "验证码不对");
			if (find(users, "nickname", nn) != null)
				return f("112", "昵称已被使用");
			if (find(users, "phone", ph) != null)
				return f("113", "手机号已被注册");
			if (nn.matches(".*(管理员|客服|admin).*"))
				return f("116", "昵称中含有屏蔽词");
			if (nn.isEmpty() || p("password").length() < 6 || !ph.matches(PHONE))
				return f("118", "注册失败");
			users.add(newUser(nid(), ph, nn, p("password"), 0));
			System.clearProperty("backend.sms." + ph);
			return ok(null, "注册成功");
		}
		case "/api/member/mobilechangepassword.html": {
			String ph = p("phone"), op = p("old_password"), np = p("new_password");
			u = find(users, "phone", ph);
			if (u == null)
				return f("124", "此手机帐号不存在");
			if (!p("telverify").equals(smsCode(ph)))
				return f("111", "验证码不对");
			if (np.length() < 6)
				return f("140", "密码不能少于6位");
			if (!op.equals(np) && !op.equals(u.optString("password")))
				return f("142", "两次输入的密码不一样");
			u.put("password", np);
			System.clearProperty("backend.sms." + ph);
			return ok(null, "密码修改成功");
		}
		case "/api/member/changepassword.html": {
			String op = p("old_password"), np = p("new_password");
			if (op.isEmpty() || np.isEmpty())
				return f("140", "密码为空");
			if (u == null || !p("phone").equals(u.optString("phone")))
				return f("141", "用户不存在");
			if (!op.equals(u.optString("password")))
				return f("142", "旧密码错误");
			if (np.length() < 6)
				return f("143", "修改密码失败");
			u.put("password", np);
			return ok(null);
		}
		case "/api/member/getuserinfobyuid.html":
			return u == null ? f("141", "用户不存在") : ok(pub(u));
		case "/api/member/changenickname.html": {
			String nn = p("new_nickname");
			if (nn.isEmpty())
				return f("150", "昵称不能为空");
			if (u == null)
				return f("151", "用户不存在");
			t = find(users, "nickname", nn);
			if (t != null && t != u)
				return f("152", "新昵称已被使用");
			u.put("nickname", nn);
			return ok(null);
		}
		case "/api/member/changedes.html":
			if (p("des").isEmpty())
				return f("1350", "个人介绍不能为空");
			if (u == null)
				return f("1351", "用户不存在");
			u.put("des", p("des"));
			return ok(null);
		case "/api/member/changeemail.html":
			if (u == null)
				return f("151", "用户不存在");
			if (!p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return f("153", "邮箱格式不正确");
			u.put("email", p("email"));
			return ok(null);
		case "/api/member/changehead.html":
			if (u == null)
				return f("151", "用户不存在");
			if (p("head").isEmpty())
				return f("130", "图片不能为空");
			u.put(p("type").equals("2") ? "backpic" : "head", p("head"));
			return ok(null, "修改成功");
		case "/api/member/fuwudizhi.html":
			if (u == null)
				return f("141", "用户不存在");
			if ((p("service1") + p("service2") + p("service3")).isEmpty())
				return f("130", "地域不能为空");
			o = new JSONObject();
			for (String n : new String[] { "service1", "service2", "service3" }) {
				u.put(n, p(n));
				o.put(n, p(n));
			}
			return ok(o, "修改成功");
		case "/api/member/gerendizhi.html":
			if (u == null)
				return f("141", "用户不存在");
			if (p("gerendizhi").isEmpty())
				return f("130", "地址不能为空");
			u.put("gerendizhi", p("gerendizhi"));
			return ok(o("gerendizhi", p("gerendizhi")), "修改成功");
		case "/api/member/feedback.html":
			if (p("content").isEmpty())
				return f("130", "反馈内容不能为空");
			feedback.add(new JSONObject(P).put("inputtime", now("yyyy-MM-dd HH:mm:ss")));
			return ok(null, "感谢您的反馈");
		case "/api/member/getversion.html":
			return ok(o("version", System.getProperty("backend.version", "1.0"), "url", "http://app.example/download/app.apk"));
		case "/api/member/renzheng007.html":
		case "/api/member/renzheng006.html": {
			if (u == null)
				return f("131", "提交失败,用户不存在");
			if (p("realname").isEmpty() || p("idcard").isEmpty())
				return f("130", "提交信息不能为空");
			String s = u.optString("realname_status");
			if (s.equals("2") || s.equals("4"))
				return f("132", "您已申请，请耐心等待工作人员审核资料");
			apps.add(new JSONObject(P).put("id", nid()));
			u.put("realname", p("realname")).put("business", p("business"));
			level(u, k.contains("007") ? 2 : 4);
			return ok(o("realname", u.optString("realname"), "realname_status", u.optString("realname_status")));
		}
		case "/api/member/showbanklist.html":
			return ok(new JSONArray(where(cards, "user_id", uid)));
		case "/api/member/addyinhangka.html":
			if (u == null)
				return f("141", "用户不存在");
			if (p("kahao").isEmpty() || p("yonghu").isEmpty() || p("kaihuhang").isEmpty())
				return f("130", "内容不能为空");
			if (where(cards, "user_id", uid).size() >= 2)
				return f("131", "最多只能绑定两张银行卡");
			o = o("id", nid(), "user_id", uid, "kahao", p("kahao"), "yonghu", p("yonghu"), "kaihuhang", p("kaihuhang"), "inputtime", secs());
			cards.add(o);
			if (u.optString("zhifumoren").isEmpty())
				u.put("zhifumoren", o.optString("id"));
			return ok(null, "添加成功");
		case "/api/member/setdefault.html":
			if ((o = own(cards, id, uid)) == null)
				return f("251", "银行卡不存在");
			u.put("zhifumoren", id);
			return ok(o("zhifumoren", id), "设置成功");
		case "/api/member/delbankcard.html":
			if ((o = own(cards, id, uid)) == null)
				return f("251", "删除失败");
			cards.remove(o);
			if (id.equals(u.optString("zhifumoren")))
				u.put("zhifumoren", "");
			return ok(null, "删除成功");
		case "/api/member/zhifubao.html":
			if (u == null)
				return f("141", "用户不存在");
			if (p("zfb1").isEmpty() || p("zfbxm").isEmpty())
				return f("130", "帐号或姓名不能为空");
			if (!p("zfb1").equals(p("zfb2")))
				return f("131", "两次输入的帐号不一致");
			u.put("zfbzh", p("zfb1")).put("zfbxm", p("zfbxm"));
			return ok(o("zfbxm", p("zfbxm"), "zfbzh", p("zfb1")), "设置成功");
		case "/api/member/articlelist.html": {
			String c = p("catid").isEmpty() ? p("type") : p("catid");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : where(articles, "catid", c))
				if (a.optString("status").equals("1"))
					l.add(a);
			return page(l);
		}
		case "/api/member/hdplist.html":
			return ok(new JSONArray(where(banners, "type", p("type"))));
		case "/api/member/myarticlelist.html":
			return page(where(articles, "user_id", uid));
		case "/api/member/addarticle.html":
			if (u == null)
				return f("220", "请先登陆");
			if (p("title").isEmpty() || p("content").isEmpty())
				return f("130", "标题和内容不能为空");
			articles.add(0, art(nid(), p("catid").isEmpty() ? "7" : p("catid"), p("title"), p("description"), p("content"), p("thumb"), uid, new Date().getTime() / 1000));
			return ok(null);
		case "/api/member/article.html":
			o = find(articles, "id", id);
			String ti = o == null ? "文章不存在" : o.optString("title");
			return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + ti + "</title></head><body><h3>" + ti
					+ "</h3>" + (o == null ? "" : o.optString("content")) + "</body></html>";
		case "/api/message/tuisongmessagelist.html":
			return page(where(msgs, "uid", uid));
		case "/api/qiyetask/select.html":
		case "/api/qiyetask/search.html": {
			String key = k.endsWith("search.html") ? p("key") : "", c = p("catid"), a = p("address"), pr = p("pricefanwei");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : tasks) {
				String ad = x.optString("address");
				if (x.optString("status").equals("1") && (x.optString("title") + x.optString("des") + x.optString("business")).contains(key)
						&& (c.isEmpty() || c.equals(x.optString("catid")))
						&& (a.isEmpty() || ad.contains(a) || a.contains(ad)) && (pr.isEmpty() || inRange(pr, x.optInt("budget"))))
					l.add(task(x, uid));
			}
			final boolean budget = p("zhinengpaixu").equals("2");
			Collections.sort(l, new Comparator<JSONObject>() {
				public int compare(JSONObject m, JSONObject n) {
					return budget ? n.optInt("budget") - m.optInt("budget") : n.optString("inputtime").compareTo(m.optString("inputtime"));
				}
			});
			return page(l);
		}
		case "/api/qiyetask/qiyezhaobiao.html":
			return (t = find(tasks, "id", id)) == null ? f("210", "该任务不存在") : ok(task(t, uid));
		case "/api/qiyetask/myqiyezhaobiaoxiangqing.html":
			if ((o = bid(id, uid)) == null || u == null)
				return f("211", "暂无竞标信息");
			return ok(o("status", o.optString("status"), "jingtime", o.optString("jingtime"), "jingbiaocontent", o.optString("jingbiaocontent"), "head", u.optString("head"),
					"nickname", u.optString("nickname"), "zixunshi_business", u.optString("business"), "pingjia", u.optString("pingjia")));
		case "/api/qiyetask/myqiyezhaobiao.html":
			if (u == null)
				return f("220", "请先登陆");
			if ((t = find(tasks, "id", id)) == null)
				return f("210", "该任务不存在");
			if (!t.optString("status").equals("1"))
				return f("231", "该任务已停止招标");
			if (bid(id, uid) != null)
				return f("232", "您已竞标过该任务");
			if (p("jingbiaocontent").isEmpty())
				return f("130", "内容不能为空");
			bids.add(0, o("id", nid(), "taskid", id, "uid", uid, "jingbiaocontent", p("jingbiaocontent"), "jingtime", now("yyyy-MM-dd HH:mm"), "status", "0"));
			return ok(null);
		case "/api/qiyetask/myqiangdanlist.html": {
			String ty = p("type");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b2 : where(bids, "uid", uid))
				if (!ty.matches("[123]") || b2.optString("status").equals("" + (Integer.parseInt(ty) - 1))) {
					t = task(find(tasks, "id", b2.optString("taskid")), uid);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					l.add(t.put("biaoid", b2.optString("id")).put("jingtime", b2.optString("jingtime")).put("mystatus", "1").put("zixunshi_uid", uid).put("sortid", "0")
							.put("startriqi", "" + df.parse(t.optString("startriqi")).getTime() / 1000).put("endriqi", "" + df.parse(t.optString("endriqi")).getTime() / 1000));
				}
			return page(l);
		}
		case "/api/question/categorylist.html": {
			if (!uid.isEmpty() && u == null)
				return f("252", "数据异常请重新登陆认证");
			JSONArray a = new JSONArray();
			for (int i = 0; i < CATS.length; i++)
				a.put(o("catid", "" + (i + 1), "catname", CATS[i]));
			return ok(a);
		}
		case "/api/skill/skillslist.html": {
			List<JSONObject> l = new ArrayList<JSONObject>(), l2 = new ArrayList<JSONObject>();
			for (JSONObject s : where(skills, "user_id", uid))
				(s.optString("istop").equals("1") ? l : l2).add(s);
			l.addAll(l2);
			return page(l);
		}
		case "/api/skill/skillsadd.html":
		case "/api/skill/modify.html": {
			boolean add = k.endsWith("add.html");
			if (uid.isEmpty())
				return f("220", "请先登陆");
			if (u == null)
				return f("221", "用户名不存在");
			if (add)
				o = o("id", nid(), "user_id", uid, "title", "", "descration", "", "cateidlist", "", "price", "", "jiangtime", "", "renxian", "", "area", "",
						"inputtime", now("yyyy-MM-dd HH:mm:ss"), "istop", "0", "status", "1", "step", "1", "listorder", "0", "type", "1");
			else if ((o = own(skills, id, uid)) == null)
				return f("251", "此咨询服务不存在");
			if (add && (p("title").isEmpty() || p("price").isEmpty()))
				return f("222", "添加咨询服务失败");
			for (String n : new String[] { "title", "descration", "cateidlist", "price", "jiangtime", "renxian", "area" })
				if (!p(n).isEmpty())
					o.put(n, p(n));
			if (o.optString("area").isEmpty())
				o.put("area", u.optString("service1"));
			if (add)
				skills.add(0, o);
			return ok(null);
		}
		case "/api/skill/delete.html":
		case "/api/skill/zhutui.html":
			if (u == null)
				return f("250", "用户id不存在,请重新登陆");
			if ((o = own(skills, id, uid)) == null)
				return f("251", "此咨询服务不存在");
			if (k.contains("delete")) {
				skills.remove(o);
				return ok(null);
			}
			o.put("istop", o.optString("istop").equals("1") ? "0" : "1");
			return ok(null).put("istop", o.optInt("istop"));
		case "/api/yaoyue/yaoluelist.html":
			return page(where(invites, "user_id", uid));
		case "/api/yaoyue/xiangqing.html":
		case "/api/yaoyue/huiying.html": {
			boolean hy = k.contains("huiying");
			String z = p("zhuangtai");
			if (uid.isEmpty())
				return f(hy ? "270" : "260", "用户id不能为空请重新登陆");
			o = find(invites, "id", id);
			if (o == null || hy && !uid.equals(o.optString("user_id")))
				return f(hy ? "271" : "261", "此邀约服务不存在请刷新");
			if (!hy)
				return uid.equals(o.optString("user_id")) ? ok(o) : f("262", "暂无数据");
			if (!z.matches("[12]"))
				return f("272", "参数错误");
			if (!o.optString("status").equals("0"))
				return f("273", "该邀约已处理");
			o.put("status", z);
			if (z.equals("1"))
				orders.add(0, order(nid(), "3", 0, find(qiye, "uid", o.optString("qiye_uid")), u, "邀约服务: " + o.optString("descration"), now("yyyy-MM-dd")));
			return ok(null);
		}
		case "/api/orders/qiyetasklist.html":
			return page(where(where(orders, "user_id", uid), "type", p("type")));
		case "/api/orders/xiangqing.html":
			return (o = own(orders, id, uid.isEmpty() ? null : uid)) == null ? f("210", "订单不存在") : ok(o);
		case "/api/orders/wanchengfuwu.html":
		case "/api/orders/zixunshipingjia.html":
		case "/api/orders/tuikuanjuece.html": {
			if (uid.isEmpty() || (o = own(orders, id, uid)) == null)
				return f("210", "数据为空!请退出登陆 重试");
			String s = o.optString("zixunshistatus");
			if (k.contains("wancheng")) {
				if (!s.matches("[01]"))
					return f("232", "操作失败!");
				o.put("zixunshistatus", "2").put("qiyejiastatus", "2").put("complete_time", now("yyyy-MM-dd HH:mm:ss"));
			} else if (k.contains("pingjia")) {
				if (!s.equals("3") || o.optString("iszixunshipj").equals("1"))
					return f("232", "该订单不能评价");
				for (String n : new String[] { "xuexitaidu", "qiyechengxindu", "guanlishuiping" })
					o.put(n, p(n).isEmpty() ? "0" : p(n));
				o.put("zxspingjianeirong", p("zxspingjianeirong")).put("iszixunshipj", "1");
			} else {
				if (!s.equals("4") || !p("isok").matches("[01]"))
					return f("232", "操作失败!");
				o.put("zixunshistatus", p("isok").equals("1") ? "6" : "5").put("qiyejiastatus", o.optString("zixunshistatus"));
			}
			return ok(null);
		}
		case "/api/orders/pingjia.html": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : where(orders, "user_id", uid))
				if (x.optString("isqiyejiapj").equals("1") || x.optString("iszixunshipj").equals("1"))
					l.add(x);
			return page(l);
		}
		case "/api/orders/myzhanghu.html": {
			if (u == null)
				return f("141", "用户不存在");
			List<JSONObject> l = settled(uid, "");
			double sum = 0;
			for (JSONObject x : l)
				sum += x.optDouble("real_amount");
			return ok(null).put("count", "" + l.size()).put("jiaoyie", String.format(Locale.ROOT, "%.2f", sum)).put("jiesuane", String.format(Locale.ROOT, "%.2f", sum * 0.9))
					.put("shuifeie", String.format(Locale.ROOT, "%.2f", sum * 0.1));
		}
		case "/api/orders/jiaoyilist.html": {
			String m = p("month");
			return page(settled(uid, p("year") + "-" + (m.length() == 1 ? "0" : "") + m));
		}
		}
		return null;
	}

	static String p(String k) {
		String v = P.get(k);
		return v == null || v.equals("null") ? "" : v;
	}

	static void form(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			P.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	static JSONObject o(String... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put(kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject ok(Object data, String desc) throws Exception {
		JSONObject r = f("88", desc);
		return data == null ? r : r.put("data", data);
	}

	static JSONObject ok(Object data) throws Exception {
		return ok(data, "success");
	}

	static JSONObject f(String code, String desc) throws Exception {
		return o("code", code, "desc", desc);
	}

	static JSONObject page(List<JSONObject> l) throws Exception {
		int ps = Math.max(1, num(p("pagesize"), 10)), from = Math.max(0, (num(p("page"), 1) - 1) * ps);
		JSONArray a = new JSONArray();
		for (int i = from; i < l.size() && i < from + ps; i++)
			a.put(l.get(i));
		return a.length() == 0 ? f("211", "暂无数据") : ok(a);
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return d;
		}
	}

	static boolean inRange(String r, int b) {
		String[] n = r.split("-", -1);
		return b >= Integer.parseInt(n[0]) && (n[1].isEmpty() || b <= Integer.parseInt(n[1]));
	}

	static JSONObject find(List<JSONObject> l, String k, String v) {
		for (JSONObject o : l)
			if (o.optString(k).equals(v))
				return o;
		return null;
	}

	static List<JSONObject> where(List<JSONObject> l, String k, String v) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l)
			if (o.optString(k).equals(v))
				r.add(o);
		return r;
	}

	static JSONObject own(List<JSONObject> l, String id, String uid) {
		JSONObject o = find(l, "id", id);
		return o != null && (uid == null || uid.equals(o.optString("user_id"))) ? o : null;
	}

	static JSONObject bid(String task, String uid) {
		for (JSONObject b : where(bids, "taskid", task))
			if (b.optString("uid").equals(uid))
				return b;
		return null;
	}

	static JSONObject task(JSONObject t, String uid) throws Exception {
		return new JSONObject(t.toString()).put("my_state", bid(t.optString("id"), uid) == null ? "0" : "1");
	}

	static List<JSONObject> settled(String uid, String month) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : where(orders, "user_id", uid))
			if (o.optString("zixunshistatus").matches("[35]") && o.optString("complete_time").startsWith(month))
				r.add(o);
		return r;
	}

	static JSONObject pub(JSONObject u) throws Exception {
		JSONObject c = new JSONObject(u.toString());
		c.remove("password");
		c.remove("banned");
		return c;
	}

	static String nid() {
		return String.valueOf(++seq);
	}

	static String now(String f) {
		return new SimpleDateFormat(f).format(new Date());
	}

	static String secs() {
		return "" + new Date().getTime() / 1000;
	}

	static JSONObject level(JSONObject u, int s) throws Exception {
		return u.put("realname_status", "" + s).put("current_jibie", JB[s]).put("current_status", ST[s]).put("current_tishi", TI[s]);
	}

	static JSONObject newUser(String id, String ph, String nn, String pw, int s) throws Exception {
		return level(o("id", id, "phone", ph, "nickname", nn, "password", pw, "head", "", "backpic", "", "realname", "", "gerendizhi", "", "service1", "", "service2", "",
				"service3", "", "zfbxm", "", "zfbzh", "", "zhifumoren", "", "haopingdu", "100%", "group_id_name", "咨询师", "email", "", "des", "", "pingjia", "", "business", ""), s);
	}

	static JSONObject art(String id, String cat, String title, String desc, String content, String thumb, String uid, long t) throws Exception {
		return o("id", id, "catid", cat, "title", title, "description", desc, "content", content, "thumb", thumb, "user_id", uid, "inputtime", "" + t, "updatetime", "" + t,
				"status", "1", "allow_comment", "1", "allow_share", "1", "islink", "0", "keywords", "", "listorder", "0", "sendpyq", "0", "sendwb", "0");
	}

	static JSONObject order(String id, String t, int s, JSONObject q, JSONObject u, String title, String day) throws Exception {
		String a = (s + 1) * 1000 + ".00", tm = day + " 10:00:00", ct = s >= 2 ? day + " 18:00:00" : "", pay = s >= 3 || !t.equals("1") ? "1" : "0";
		boolean qp = s >= 3, zp = s >= 5 || s == 3 && t.equals("2");
		return o("id", id, "order_no", "NO" + (100000 + Integer.parseInt(id)), "type", t, "servicetype", t, "serviceid", id, "status", "1", "zixunshistatus", "" + s,
				"qiyejiastatus", "" + s, "qiyejiasteps", "", "zixunshisteps", "", "add_time", tm, "confirm_time", qp ? ct : "", "complete_time", ct,
				"payment_time", pay.equals("1") ? tm : "", "payment_id", "1", "payment_status", pay, "order_amount", a, "payable_amount", a, "real_amount", a,
				"message", "请按约定时间提供服务", "remark", "", "qiye_uid", q.optString("uid"), "qiyekehu", q.optString("company"), "qiyehead", q.optString("logo"),
				"accept_name", q.optString("realname"), "mobile", q.optString("phone"), "telphone", q.optString("phone"), "address", q.optString("address"),
				"qiyetitle", title, "user_id", u.optString("id"), "user_name", u.optString("nickname"), "zixunshihead", u.optString("head"),
				"isqiyejiapj", qp ? "1" : "0", "manyidu", qp ? "4.5" : "0", "zhuanyeshuiping", qp ? "5.0" : "0", "biaodashuiping", qp ? "4.0" : "0",
				"qiyepingjianeirong", qp ? "顾问专业负责,方案落地效果好。" : "", "iszixunshipj", zp ? "1" : "0", "xuexitaidu", zp ? "4.0" : "0",
				"qiyechengxindu", zp ? "5.0" : "0", "guanlishuiping", zp ? "4.5" : "0", "zxspingjianeirong", zp ? "企业配合度高,付款及时。" : "");
	}
}
