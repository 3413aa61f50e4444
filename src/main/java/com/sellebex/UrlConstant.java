/*
 * Holds the HTTP endpoint addresses the app calls, as static string constants. Most are built by
 * appending a path to Url, but a few are written out in full and some of those use a different
 * host. Every value is a compile-time constant expression, so the compiler copies it into the code
 * that uses it. After changing a value, that code must be recompiled as well.
 */
package com.sellebex;

/**
 * Has no methods or instance state; all members are read as static fields.
 */
public class UrlConstant {
	
	/**
	 * Changing this moves every constant built as Url+..., but not the fully written ones
	 * (LogErrorUrl, oneFragementUrl, screenUrl, SumbitUrl, MiddleMarkUrl, RobUrl, IDUrl), which
	 * keep their own hosts.
	 */
	public static final String Url="http://consult-service.example";
	
	//通用接口
	//广告
	public static final String PicUrl=Url+"/index.php/api/member/hdplist.html";
	//登录
	public static final String LoginUrl=Url+"/index.php/Api/Member/login.html";
	//检查用户更新版本
	public static final String uqdateVersionUrl=Url+"/index.php/api/member/getversion.html";
	//日志
	public static final String LogErrorUrl="http://api.consult-service.example/index.php/api/member/uploadlog.html?id=2";
	
	//注册发送短信
	public static final String RegsitersendverifyURL=Url+"/index.php/Api/Member/sendchecknum.html";
	//注册提交数据
	public static final String RegsiterURL=Url+"/index.php/Api/Member/reg.html";
	//忘记密码发送验证码
	public static final String ForgetpasswordsendverifyURL=Url+"/index.php/Api/Member/sendchecknum.html";
	//修改密码接口
	public static final String ForgetpasswordamendURL=Url+"/index.php/Api/Member/mobilechangepassword.html";
	/**
	 * Uses the /index.php/api/orders path prefix, unlike the /api/Orders constants further down.
	 */
	public static final String citysUrl=Url+"/index.php/api/orders/diqu.html";
	
//	首页接口
	//资讯场地头部信息
	public static final String oneFragementUrl="http://api.consult-service.example/api/QiYeTask/select.html";
	/**
	 * Like the other /api/... constants, this path has no /index.php segment, so it resolves to a
	 * different address shape from the member endpoints.
	 */
	public static final String BusinessUrl=Url+"/api/Question/categorylist.html";
	//资讯场地条件查询
	public static final String screenUrl="http://consult-service.example/api/QiYeTask/select.html";
	
	/**
	 * Uses the same QiYeTask path as screenUrl but is built from Url, so it follows the base when
	 * the base changes.
	 */
	public static final String searchUrl=Url+"/api/QiYeTask/search.html";
	//资讯场地条件查询后展示的具体招标详情页面
	public static final String SumbitUrl="http://consult-service.example/api/QiYeTask/myqiyezhaobiao.html";
	//资讯场地条件查询后展示的具体中标人详情页面
	public static final String MiddleMarkUrl="http://consult-service.example/api/QiYeTask/myqiyezhaobiaoxiangqing.html";
	//资讯场地条件查询中标提交
	public static final String RobUrl="http://consult-service.example/api/QiYeTask/qiyezhaobiao.html";
	
	
//	订单信息接口
	//任务列表
	public static final String TaskUrl=Url+"/api/Orders/qiyetasklist.html";
	//科技服务赏金榜
	public static final String MarkListUrl=Url+"/api/QiYeTask/zixunshijingbiao.html";
	/**
	 * Sits in the same QiYeTask path as MarkListUrl and differs only in the final segment.
	 */
	public static final String MyRod=Url+"/api/QiYeTask/myqiangdanlist.html";
	//商务顾问上门服务分配
	public static final String OrderUrl=Url+"/api/Orders/qiyetasklist.html";
	/**
	 * Built from Url under /api/Message, the only constant here using that path.
	 */
	public static final String PushMessageUrl=Url+"/api/Message/tuisongmessagelist.html";
	
//  商务顾问上门服务分配详情接口	
	public static final String NewOrderUrl=Url+"/api/Orders/xiangqing.html";
	
//  个人中心 
	//支付宝接口
	public static final String AddZhiFuBaoUrl=Url+"/index.php/api/member/zhifubao.html";
	// 银行卡展示
	public static final String ShowBrankUrl=Url+"/index.php/api/member/showbanklist.html";
	// 银行卡添加
	public static final String AddBrankUrl=Url+"/index.php/api/member/addyinhangka.html";
	// 设置为默认银行卡
	public static final String DefaultCardUrl=Url+"/index.php/api/member/setdefault.html";
	// 删除银行卡
	public static final String DeleteCardUrl=Url+"/index.php/api/member/delbankcard.html";
	// 我的帐户余额信息
	public static final String Account=Url+"/index.php/api/orders/myzhanghu.html";
	// 我的帐户交易列表信息
	public static final String AccountList=Url+"/index.php/api/orders/jiaoyilist.html";
	// 商务顾问服务地址信息
	public static final String TerritoryUrl=Url+"/index.php/api/member/fuwudizhi.html";
	// 商务顾问服务地址信息保存
	public static final String AmendAddressUrl=Url+"/index.php/api/member/gerendizhi.html";
	// 消息中心信息
	public static final String ArticleUrl=Url+"/index.php/api/member/myarticlelist.html";
	// 消息中心信息保存
	public static final String AddArticleUrl=Url+"/index.php/api/member/addarticle.html";
	// 协议管理的列表
	public static final String TwoProtocolServierUrl=Url+"/api/Skill/skillslist.html";
	//协议管理编辑列表
	public static final String TwoaddinviteUrl=Url+"/index.php/Api/Skill/skillsadd.html";
	//审核接口	
	public static final String ApproveUrl06=Url+"/index.php/api/member/renzheng006.html";	
	/**
	 * Differs from ApproveUrl06 only in the last path segment; the two are separate endpoints.
	 */
	public static final String ApproveUrl=Url+"/index.php/api/member/renzheng007.html";
	//意见反馈
	public static final String feedback=Url+"/index.php/api/member/feedback.html";
	
	//职业技能修改
	public static final String updateUrl=Url+"/api/Skill/modify.html";
	
	//职业技能删除
	public static final String DeteleUrl=Url+"/api/Skill/delete.html";
	//个人中心
	public static final String IDUrl="http://api.consult-service.example/index.php/api/member/getuserinfobyuid.html";
	//个人中心1
	public static final String uidURL=Url+"/index.php/api/member/getuserinfobyuid.html";
	
	//消息中心列表显示
	public static final String ThreeUrl=Url+"/index.php/api/member/articlelist.html";
	/**
	 * Ends with "?id=", so callers append the id; for example, id 15 gives Url +
	 * "/index.php/api/member/article.html?id=15".
	 */
	public static final String ThreeWedPageUrl=Url+"/index.php/api/member/article.html?id=";
	//用户中心修改信息
	public static final String FourAmendDataurl_1=Url+"/index.php/api/member/uploadimgnew.html?id=1";
	/**
	 * Same path as FourAmendDataurl_1; only the id query value (2) tells the requests apart.
	 */
	public static final String FourAmendDataurl_2=Url+"/index.php/api/member/uploadimgnew.html?id=2";
	/**
	 * Same upload path again, with id value 3.
	 */
	public static final String FouridentityCard=Url+"/index.php/api/member/uploadimgnew.html?id=3";

	/**
	 * Uses the capitalised /Api/Member prefix, as MailUrl and FourIntroductionUrl do.
	 */
	public static final String FourAmendDatauqdateUrl=Url+"/index.php/Api/Member/changehead.html";
	//修改邮箱
	public static final String MailUrl=Url+"/index.php/Api/Member/changeemail.html";
	
	/**
	 * Separate from ForgetpasswordamendURL: this one is under /api/member, and that one is under
	 * /Api/Member with a different final segment.
	 */
	public static final String FourAmendPasswordAmendURL=Url+"/index.php/api/member/changepassword.html";
	/**
	 * Built from Url under the capitalised /Api/Member prefix.
	 */
	public static final String FourIntroductionUrl=Url+"/index.php/Api/Member/changedes.html";
	/**
	 * Built from Url under the lowercase /api/member prefix.
	 */
	public static final String FourNicknameUrl=Url+"/index.php/api/member/changenickname.html";
	//推送
	public static final String PushUrl=Url+"/api/Skill/zhutui.html";
	
	//意向接口
	
	public static final String InviteUrl=Url+"/api/YaoYue/yaoluelist.html";
	/**
	 * Shares the YaoYue path prefix with InviteUrl and ConsentUrl; only the final segment differs.
	 */
	public static final String InviteDedailUrl=Url+"/api/YaoYue/xiangqing.html";
	/**
	 * Another YaoYue endpoint, built from Url.
	 */
	public static final String ConsentUrl=Url+"/api/YaoYue/huiying.html";
	/**
	 * Sits under /api/Orders, not YaoYue, though it is grouped with the YaoYue constants.
	 */
	public static final String NewOrderfinishService=Url+"/api/Orders/wanchengfuwu.html";
	
	//评价
	public static final String Evaluate=Url+"/api/Orders/zixunshipingjia.html";
	/**
	 * Built from Url under /api/Orders with no /index.php segment.
	 */
	public static final String Refund=Url+"/api/Orders/tuikuanjuece.html";
	/**
	 * Uses /index.php/api/orders while Evaluate uses /api/Orders, so the two resolve to different
	 * addresses.
	 */
	public static final String Valuate=Url+"/index.php/api/orders/pingjia.html";
}
