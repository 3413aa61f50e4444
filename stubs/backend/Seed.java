// Seed data of the backend stand-in: what companies and the operator did, a few records of each status.
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Date;
import org.json.JSONObject;

class Seed {
	static void load() throws Exception {
		long now = new Date().getTime(), day = 86400000L;
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd"), dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject me = newUser("1", "13800000000", "测试顾问", "123456", 0);
		users.add(me.put("head", IMG + "head1.png").put("gerendizhi", "北京市朝阳区建国路88号").put("service1", "北京").put("service2", "上海").put("zfbxm", "张三")
				.put("zfbzh", "zhangsan@example.com").put("zhifumoren", "1").put("haopingdu", "98%").put("email", "test@example.com").put("des", "十年企业管理咨询经验")
				.put("pingjia", "4.5").put("business", "管理咨询"));
		for (int i = 1; i <= 6; i++)
			users.add(newUser("" + (i + 1), "1380000000" + i, "顾问" + i, "123456", i).put("head", IMG + "head" + (i + 1) + ".png").put("pingjia", "4.0"));
		users.add(newUser("9", "13800000009", "封停顾问", "123456", 0).put("banned", "1"));
		String[][] q = { { "101", "华信科技有限公司", "王建国", "13900000001", "北京市海淀区中关村大街1号", "4.5", "北京" },
				{ "102", "东方制造集团", "李明", "13900000002", "上海市浦东新区世纪大道100号", "4.0", "上海" },
				{ "103", "南山生物医药", "陈静", "13900000003", "深圳市南山区科技园", "3.5", "深圳" } };
		for (String[] c : q)
			qiye.add(o("uid", c[0], "company", c[1], "realname", c[2], "phone", c[3], "address", c[4], "pingjia", c[5], "city", c[6], "logo", IMG + "qiye" + c[0] + ".png"));
		String[] tt = { "股权激励方案设计", "企业管理流程优化咨询", "财务体系搭建", "合同法律风险审查", "薪酬绩效体系设计", "新品上市营销策划", "集团税务筹划方案", "中层管理干部培训",
				"股权结构调整咨询", "品牌战略咨询", "员工激励机制设计", "内控制度建设", "期权激励计划落地", "组织架构诊断咨询" };
		String[] ad = { "北京市朝阳区", "上海市浦东新区", "深圳市南山区", "杭州市西湖区" };
		for (int i = 0; i < tt.length; i++) {
			JSONObject c = qiye.get(i % 3);
			tasks.add(o("id", "" + (i + 1), "title", tt[i], "qiyming", c.optString("company"), "company", c.optString("company"), "qiye_realname", c.optString("realname"),
					"qiyelogo", c.optString("logo"), "pingjia", c.optString("pingjia"), "uid", c.optString("uid"), "budget", "" + (i + 1) * 2000, "catid", "" + (i % 8 + 1),
					"business", CATS[i % 8], "des", tt[i] + ":需要专业顾问提供" + CATS[i % 8] + "服务,周期约一个月。", "address", ad[i % 4],
					"startriqi", d.format(new Date(now + i * day)), "endriqi", d.format(new Date(now + (30 + i) * day)), "xiadanriqi", d.format(new Date(now - i * day)),
					"inputtime", dt.format(new Date(now - i * 3600000L)), "status", i < 12 ? "1" : "2"));
		}
		String[] bt = { "我们团队为二十余家企业设计过股权激励方案,可一周内出初稿。", "有三家上市公司期权计划落地经验。", "可提供组织诊断与改进建议。" };
		String[] bk = { "1", "13", "14" };
		for (int i = 0; i < 3; i++)
			bids.add(o("id", "" + (i + 1), "taskid", bk[i], "uid", "1", "jingbiaocontent", bt[i], "jingtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now - (i + 1) * day)),
					"status", "" + i));
		String[][] sk = { { "股权激励方案设计", "股权激励", "2小时", "5", "3000", "1" }, { "企业管理诊断", "管理咨询", "4小时", "10", "5000", "0" },
				{ "财税合规辅导", "财务咨询", "2小时", "3", "2000", "0" } };
		for (int i = 0; i < 3; i++)
			skills.add(o("id", "" + (i + 1), "user_id", "1", "title", sk[i][0], "cateidlist", sk[i][1], "jiangtime", sk[i][2], "renxian", sk[i][3], "price", sk[i][4],
					"istop", sk[i][5], "descration", sk[i][0] + ":含现场讲解与后续答疑。", "area", "北京", "inputtime", dt.format(new Date(now - i * day)), "status", "1",
					"step", "1", "listorder", "0", "type", "1"));
		String[] is = { "0", "0", "1", "2", "3" };
		for (int i = 0; i < 5; i++) {
			JSONObject c = qiye.get(i % 3);
			invites.add(o("id", "" + (i + 1), "user_id", "1", "status", is[i], "qiye_uid", c.optString("uid"), "qiye_company", c.optString("company"),
					"qiye_head", c.optString("logo"), "qiye_nickname", c.optString("realname"), "qiye_realname", c.optString("realname"), "qiye_phone", c.optString("phone"),
					"qiye_pingjia", c.optString("pingjia"), "area", c.optString("city"), "descration", "邀请您为我司提供" + CATS[i] + "咨询服务。", "price", "" + (2 + i) * 1000,
					"jiangtime", (2 + i % 4 * 2) + "小时", "listorder", "0", "inputtime", dt.format(new Date(now - i * day)),
					"yaoyuetime", d.format(new Date(now + (i + 1) * day)) + " 14:00:00"));
		}
		YearMonth ym = YearMonth.now();
		for (int t = 1; t <= 3; t++)
			for (int s = 0; s <= 6; s++)
				orders.add(order("" + ((t - 1) * 7 + s + 1), "" + t, s, qiye.get(s % 3), me,
						t == 1 ? tt[s] : (t == 2 ? "服务订单: " : "邀约服务: ") + CATS[s] + "咨询", (t == 3 ? ym.minusMonths(1) : ym) + "-0" + (s + 1)));
		String[][] ar = { { "4", "平台新版本上线公告" }, { "4", "春节期间客服安排通知" }, { "4", "顾问认证流程优化公告" }, { "4", "平台服务费调整说明" }, { "4", "关于防范诈骗的提醒" },
				{ "4", "优秀顾问评选活动开启" }, { "5", "中小企业咨询需求报告" }, { "5", "股权激励在科技企业中的实践" }, { "5", "数字化转型中的管理咨询机会" },
				{ "7", "如何设计一份好的股权激励方案" }, { "7", "企业内控建设的五个要点" }, { "7", "薪酬体系设计常见误区" }, { "7", "初创企业的财税合规" } };
		for (int i = 0; i < ar.length; i++) {
			articles.add(art("" + (i + 1), ar[i][0], ar[i][1], ar[i][1] + "——摘要", "<p>" + ar[i][1] + "。</p><p>正文内容示例,供顾问阅读参考。</p>",
					"http://api-host.example/img/a" + (i + 1) + ".png", ar[i][0].equals("7") ? (i == 9 ? "1" : "2") : "0", now / 1000 - i * 86400L));
			if (i == 0 || i == 2 || i == 6 || i == 7 || i == 9 || i == 10)
				banners.add(o("id", "" + (i + 1), "type", ar[i][0], "catid", ar[i][0], "articleid", "" + (i + 1), "title", ar[i][1], "image",
						"http://api-host.example/img/banner" + (i + 1) + ".png", "status", "1", "listorder", "0"));
		}
		String[][] hp = { { "460", "账户规则", "<p>1. 订单完成且企业确认付款后,款项计入账户余额。</p><p>2. 平台按交易额的10%代扣税费。</p><p>3. 结算款项转入默认银行卡或支付宝。</p>" },
				{ "513", "认证说明", "<p>个人认证:提交真实姓名、身份证照片与业务范围,审核通过后成为认证顾问。</p><p>机构认证:个人认证通过后可申请,审核通过后成为高级顾问。</p>" },
				{ "514", "关于我们", "<p>本平台连接企业与专业咨询师,提供任务招标、咨询服务与邀约服务。</p>" },
				{ "515", "使用帮助", "<p>在任务大厅浏览企业任务并竞标;在服务页发布咨询服务;在我的页面管理订单、评价与账户。</p>" },
				{ "516", "联系客服", "<p>客服电话:400-000-0000(工作日 9:00-18:00)</p>" }, { "517", "欢迎页", "<p>欢迎使用咨询师平台!</p>" },
				{ "518", "用户协议", "<p>1. 用户应提供真实、准确的注册信息。</p><p>2. 用户不得发布违法信息。</p><p>3. 平台有权封停违规账号。</p>" } };
		for (String[] h : hp)
			articles.add(art(h[0], "1", h[1], h[1], h[2], "", "0", now / 1000));
		String[][] ms = { { "新任务", "华信科技有限公司发布了新任务:股权激励方案设计", "qiangdan", "1", "1" }, { "中标通知", "恭喜您中标:企业管理流程优化咨询", "zbinfo", "2", "1" },
				{ "退款申请", "东方制造集团申请退款", "qyjsqtk", "5", "1" }, { "新邀约", "华信科技有限公司向您发出了邀约", "xdyyfwya", "1", "3" } };
		for (int i = 0; i < ms.length; i++)
			msgs.add(o("id", "" + (i + 1), "uid", "1", "notifytitle", ms[i][0], "notifycontent", ms[i][1], "inputtime", "" + (now / 1000 - i * 7200),
					"content", o("type", ms[i][2], "id", ms[i][3], "t", ms[i][4]).toString()));
		cards.add(o("id", "1", "user_id", "1", "kaihuhang", "中国工商银行", "kahao", "6222020200112233445", "yonghu", "张三", "inputtime", "" + now / 1000));
		files.put("/download/app.apk", "PK-backend-apk".getBytes("UTF-8"));
	}
}
