/*
 * Robolectric UI tests for the profile header, address and service regions, avatar and background
 * uploads, profile edits, help pages, feedback, the city list and the user agreement. Tests that
 * change a profile use own(), which registers A or B through the register screen and launches the
 * app logged in as it, so the seeded users stay as they are for tests that use loggedIn().
 * fromMe() and amend() start from the Me tab and chain open() calls down to the screen under test.
 * Tests that take an endpoint down with down(path, true) restore it in a finally block, so later
 * tests reach it.
 */
package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.dratedor.CitysActivity;
import com.login.LoginRegisterActivity;
import com.login.UserExplainActivity;
import com.ralvelio.seting.PictrueActivity;
import com.ralvelio.share.FourShareActivity;
import com.ui.Letter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileAndSettingsTest extends AppTest {
	/**
	 * Two phones, so the password test runs on B and does not break later logins of A with PW.
	 */
	static final String A = "13911100011", B = "13911100012", PW = "abc123";

	/** Registers a user through the register screen (refused harmlessly when it exists) and starts the app logged in as it. */
	private static ConsultPageActivity own(String phone, String nick) {
		register(phone, PW, nick);
		// uid is set to "0" rather than an id; the phone and password set the login.
		prefs().edit().putString("uid", "0").putString("phone", phone).putString("password", PW).commit();
		return (ConsultPageActivity) launch();
	}

	/** Opens the Me tab, then the screen each id's click starts, one after the other. */
	private static Activity fromMe(ConsultPageActivity c, int... ids) {
		click(c, R.id.four);
		Activity a = c;
		for (int id : ids) {
			// Each step clicks the id on the current screen and carries on from the activity that
			// click started, so the ids must be given in the order the screens open.
			a = open(a, id);
		}
		return a;
	}

	private static Activity amend(ConsultPageActivity c, int id) {
		return fromMe(c, R.id.fourfragment_set, R.id.four_seting_amend, id);
	}

	/**
	 * Clicks every row equal to the city, so a name listed twice is clicked twice; as the region
	 * tests show, picking a chosen city again unticks it.
	 */
	private static void pick(ListView l, String city) {
		for (int i = 0; i < l.getCount(); i++) {
			if (city.equals(l.getItemAtPosition(i))) {
				l.performItemClick(null, i, i);
			}
		}
		settle();
	}

	/** A finger on the letter bar at the height of the letter with the given index (定位 热门 全部 A..Z). */
	private static void touch(Letter bar, int i) {
		// The bar is cut into 29 equal slots, three labels then A to Z; y is the middle of slot i,
		// e.g. with a height of 290 and i 16 it is 165, the slot of N.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (i + 0.5f) / 29, 0));
		settle();
	}

	@Test
	public void meTabShowsTheProfileHeader() {
		ConsultPageActivity c = loggedIn();
		click(c, R.id.four);
		assertEquals(View.VISIBLE, c.findViewById(R.id.fourfragment_headLinear).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.fourfragment_headLinearIcon).getVisibility());
		assertEquals("测试顾问", text(c, R.id.fourfragment_name));
		assertFalse(text(c, R.id.fourfragment_invite).isEmpty());
		assertEquals(prefs().getString("current_jibie", null), text(c, R.id.fourfragment_invite));
		assertEquals("好评率: 98%", text(c, R.id.fourfragment_good));
		assertTrue(((ImageView) c.findViewById(R.id.fourfragment_ImageView)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void loggedOutMeTabShowsTheLoginHeaderAndAsksToLogIn() {
		Activity l = launch();
		click(l, R.id.backicon);
		// Leaving the launch screen by R.id.backicon opens the main page with nobody logged in.
		ConsultPageActivity c = follow(l);
		click(c, R.id.four);
		assertEquals(View.GONE, c.findViewById(R.id.fourfragment_headLinear).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.fourfragment_headLinearIcon).getVisibility());
		click(c, R.id.fourfragment_placeicon_linear);
		assertEquals("请先登陆", toast());
		assertEquals(LoginRegisterActivity.class, follow(c).getClass());
		click(c, R.id.fourfragment_hread);
		assertEquals(LoginRegisterActivity.class, follow(c).getClass());
		// Tapping the header while logged out finishes the main page after starting the login
		// screen.
		assertTrue(c.isFinishing());
	}

	@Test
	public void addressAndServiceRegionsAreSaved() {
		ConsultPageActivity c = own(A, "资料甲");
		Activity area = fromMe(c, R.id.fourfragment_placeicon_linear);
		// The first tap makes the address editable, the second saves it.
		click(area, R.id.fourarea_addressbtok);
		type(area, R.id.fourarea_address, "杭州市西湖区文三路1号");
		click(area, R.id.fourarea_addressbtok);
		assertEquals("修改成功", toast());
		Activity add = open(area, R.id.four_area_fuwu);
		ListView l = (ListView) add.findViewById(R.id.fourarea_add_list);
		pick(l, "北京");
		pick(l, "杭州");
		pick(l, "深圳");
		tap(add, "确定");
		// Hands the regions chosen on the add screen back to the area screen.
		deliver(area, add);
		click(area, R.id.fourarea_btupdate);
		assertEquals("修改成功", toast());
		area.finish();
		Activity again = fromMe(c, R.id.fourfragment_placeicon_linear);
		// The three region labels followed by the address, read from a freshly opened screen, so
		// all four values come back from the server.
		assertEquals("北京杭州深圳杭州市西湖区文三路1号", text(again, R.id.four_area01) + text(again, R.id.four_area02)
				+ text(again, R.id.four_area03) + text(again, R.id.fourarea_address));
	}

	@Test
	public void areaRefusesAnEmptyAddressNoRegionAndAFourthRegion() {
		Activity area = fromMe(loggedIn(), R.id.fourfragment_placeicon_linear);
		click(area, R.id.fourarea_addressbtok);
		type(area, R.id.fourarea_address, "");
		click(area, R.id.fourarea_addressbtok);
		assertEquals("地址不能为空", toast());
		Activity add = open(area, R.id.four_area_fuwu);
		ListView l = (ListView) add.findViewById(R.id.fourarea_add_list);
		for (String s : new String[] { "北京", "上海", "广州", "深圳" }) {
			pick(l, s);
		}
		assertEquals("最多选择三个地区", toast());
		assertEquals(3, l.getCheckedItemCount());
		// Picking the three chosen cities again unticks them, so the update has no region to send.
		for (String s : new String[] { "北京", "上海", "广州" }) {
			pick(l, s);
		}
		tap(add, "确定");
		deliver(area, add);
		click(area, R.id.fourarea_btupdate);
		assertEquals("地域不能为空!", toast());
	}

	@Test
	public void myFavouritesAndMyArticlesList() {
		ConsultPageActivity c = loggedIn();
		String fav = screen(fromMe(c, R.id.fourfragment_collecticon_linear));
		assertTrue(fav, fav.contains("我的收藏") && fav.contains("如何设计一份好的股权激励方案"));
		String mine = screen(fromMe(c, R.id.fourfragment_essayicon_linear));
		assertTrue(mine, mine.contains("我的文章") && mine.contains("如何设计一份好的股权激励方案"));
	}

	@Test
	public void newFriendsOpens() {
		Activity a = fromMe(loggedIn(), R.id.fourfragment_friendicon_linear);
		assertEquals(FourShareActivity.class, a.getClass());
		assertTrue(screen(a).contains("新的朋友"));
	}

	@Test
	public void avatarAndBackgroundAreUploadedAndShown() {
		Activity d = fromMe(own(A, "资料甲"), R.id.fourfragment_set, R.id.four_seting_amend);
		Robolectric.setupContentProvider(Media.class, "media");
		// The avatar is 200 wide and the background 600, so the viewer checks below can tell which
		// image each one shows.
		picture(d, R.id.four_amenddata_head, R.id.crmera, null, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		assertEquals("修改成功", toast());
		Intent album = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		picture(d, R.id.four_amenddata_addImage, R.id.phoneAlbum, album, Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888));
		assertEquals("修改成功", toast());
		PictrueActivity p = open(d, R.id.four_amenddata_upHead);
		assertEquals(200, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.pictrue_image)).getDrawable()).getBitmap().getWidth());
		p = open(d, R.id.four_amenddata_upImage);
		assertEquals(600, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.pictrue_image)).getDrawable()).getBitmap().getWidth());
		// Relaunching reloads the profile into prefs, where head and backpic must now hold the
		// server's upload paths.
		launch();
		assertTrue(prefs().getString("head", "").startsWith("http://app.example/upload/"));
		assertTrue(prefs().getString("backpic", "").startsWith("http://app.example/upload/"));
	}

	@Test
	public void aCropWithoutPictureChangesNothingAndAFailedUploadIsToasted() throws Exception {
		Activity d = fromMe(own(A, "资料甲"), R.id.fourfragment_set, R.id.four_seting_amend);
		Robolectric.setupContentProvider(Media.class, "media");
		picture(d, R.id.four_amenddata_head, R.id.crmera, null, null);
		down("/index.php/api/member/uploadimgnew.html", true);
		try {
			Intent album = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
			picture(d, R.id.four_amenddata_addImage, R.id.phoneAlbum, album, Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888));
			assertEquals("网络不给力...上传失败.", toast());
			// Clears the first failure's toast, so the next assert can only pass on a new one.
			ShadowToast.reset();
			down("/index.php/api/member/uploadimgnew.html", false);
			// Now the upload succeeds but the profile change fails, and the toast must be the
			// same.
			down("/index.php/Api/Member/changehead.html", true);
			picture(d, R.id.four_amenddata_addImage, R.id.phoneAlbum, album, Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888));
			assertEquals("网络不给力...上传失败.", toast());
		} finally {
			down("/index.php/api/member/uploadimgnew.html", false);
			down("/index.php/Api/Member/changehead.html", false);
		}
	}

	@Test
	public void nicknameIsChanged() {
		ConsultPageActivity c = own(A, "资料甲");
		Activity n = amend(c, R.id.four_amenddata_nickname);
		type(n, R.id.amend_nickname_input, "资料甲新名");
		click(n, R.id.amend_nickname_bt);
		assertEquals("修改成功", toast());
		assertTrue(n.isFinishing());
		// A new launch reads the name back from the server, not from the closed edit screen.
		c = (ConsultPageActivity) launch();
		click(c, R.id.four);
		assertEquals("资料甲新名", text(c, R.id.fourfragment_name));
	}

	@Test
	public void passwordIsChanged() {
		Activity p = amend(own(B, "资料乙"), R.id.four_amenddata_password);
		type(p, R.id.four_amendpassword_agopasswrod, PW);
		type(p, R.id.four_amendpassword_newpasswrod, "xyz789");
		type(p, R.id.four_amendpassword_affirmpasswrod, "xyz789");
		click(p, R.id.four_amendpassword_btok);
		assertEquals("修改成功", toast());
		assertTrue(p.isFinishing());
		// After the password change the app must still log in with the stored credentials and
		// reach the main page.
		assertEquals(ConsultPageActivity.class, launch().getClass());
		assertEquals("xyz789", prefs().getString("password", null));
	}

	@Test
	public void emailIsChanged() {
		Activity m = amend(own(A, "资料甲"), R.id.four_amenddata_mailbox);
		type(m, R.id.four_mail_input, "jia@example.com");
		click(m, R.id.four_mail_bt);
		assertEquals("success", toast());
		assertTrue(m.isFinishing());
		m = amend((ConsultPageActivity) launch(), R.id.four_amenddata_mailbox);
		assertEquals("jia@example.com", text(m, R.id.four_mail_input));
	}

	@Test
	public void introductionIsChanged() {
		Activity i = amend(own(A, "资料甲"), R.id.four_amenddata_introduce);
		type(i, R.id.four_Introduction_recommend, "专注财税合规");
		click(i, R.id.fourIntroduction_bt);
		assertEquals("修改成功..", toast());
		assertTrue(i.isFinishing());
		i = amend((ConsultPageActivity) launch(), R.id.four_amenddata_introduce);
		assertEquals("专注财税合规", text(i, R.id.four_Introduction_recommend));
	}

	@Test
	public void settingsRefuseEmptyTakenOrMismatchedInput() throws Exception {
		ConsultPageActivity c = loggedIn();
		Activity n = amend(c, R.id.four_amenddata_nickname);
		type(n, R.id.amend_nickname_input, "");
		click(n, R.id.amend_nickname_bt);
		assertEquals("昵称不能为空或格式不正确", toast());
		type(n, R.id.amend_nickname_input, "顾问1");
		click(n, R.id.amend_nickname_bt);
		assertEquals("新昵称已被使用.", toast());
		Activity p = amend(c, R.id.four_amenddata_password);
		click(p, R.id.four_amendpassword_btok);
		assertEquals("密码不能为空...", toast());
		// Each row is old password, new password, confirmation and the expected toast: an old
		// password of 5 characters, new passwords that differ, then a wrong old password.
		String[][] pw = { { "12345", "654321", "654321", "密码不能少于6位" }, { PASSWORD, "654321", "654322", "两次输入的密码不一样..." },
				{ "000000", "654321", "654321", "旧密码错误" } };
		for (String[] t : pw) {
			type(p, R.id.four_amendpassword_agopasswrod, t[0]);
			type(p, R.id.four_amendpassword_newpasswrod, t[1]);
			type(p, R.id.four_amendpassword_affirmpasswrod, t[2]);
			click(p, R.id.four_amendpassword_btok);
			assertEquals(t[3], toast());
		}
		Activity m = amend(c, R.id.four_amenddata_mailbox);
		type(m, R.id.four_mail_input, "");
		click(m, R.id.four_mail_bt);
		assertEquals("输入不能为空", toast());
		Activity i = amend(c, R.id.four_amenddata_introduce);
		type(i, R.id.four_Introduction_recommend, "");
		click(i, R.id.fourIntroduction_bt);
		assertEquals("个人介绍不能为空..", toast());
		// Both endpoints go down so the introduction and nickname screens, still open, must each
		// report the connection failure.
		down("/index.php/Api/Member/changedes.html", true);
		down("/index.php/api/member/changenickname.html", true);
		try {
			type(i, R.id.four_Introduction_recommend, "介绍");
			click(i, R.id.fourIntroduction_bt);
			assertEquals("服务器连接失败", toast());
			type(n, R.id.amend_nickname_input, "新名");
			click(n, R.id.amend_nickname_bt);
			assertEquals("服务器连接失败", toast());
		} finally {
			down("/index.php/Api/Member/changedes.html", false);
			down("/index.php/api/member/changenickname.html", false);
		}
		Activity f = fromMe(c, R.id.fourfragment_set, R.id.four_seting_feedback);
		click(f, R.id.four_feedback_bt);
		assertEquals("反馈内容不能为空!", toast());
	}

	@Test
	public void helpCentreEntriesOpenTheirPages() {
		Activity h = fromMe(loggedIn(), R.id.fourfragment_set, R.id.four_seting_help);
		// Each pair is the entry's text and the article id its page must load.
		String[][] pages = { { "关于我们", "514" }, { "使用帮助", "515" }, { "联系客服", "516" }, { "欢迎页", "517" }, { "认证说明", "513" } };
		for (String[] p : pages) {
			Activity w = open(h, p[0]);
			assertEquals(p[0], text(w, R.id.title));
			assertTrue(shadowOf((WebView) w.findViewById(R.id.three_wedpage_webView1)).getLastLoadedUrl().endsWith("article.html?id=" + p[1]));
		}
	}

	@Test
	public void feedbackIsSent() {
		Activity f = fromMe(loggedIn(), R.id.fourfragment_set, R.id.four_seting_feedback);
		type(f, R.id.four_feedback_recommend, "希望增加城市筛选");
		click(f, R.id.four_feedback_bt);
		assertEquals("感谢您的反馈", toast());
		assertFalse(f.findViewById(R.id.four_feedback_bt).isEnabled());
	}

	@Test
	public void cityListJumpsByLetterAndStoresThePick() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// Feeds MainActivity a location for the city, so the city list's first row shows it.
		main.onLocationChanged(new AMapLocation(new Location("lbs"), "杭州", 0));
		CitysActivity a = start(new Intent(app(), CitysActivity.class));
		ListView l = (ListView) a.findViewById(R.id.listView);
		assertEquals("杭州", text(l.getChildAt(0), R.id.location_city));
		touch((Letter) a.findViewById(R.id.main_letter), 16);
		// Touching slot 16, N, must scroll the list so that N's heading is at position 28.
		assertEquals(28, l.getFirstVisiblePosition());
		assertEquals("N", text(a, R.id.main_middle));
		assertTrue(texts(l).startsWith("N | 南昌"));
		touch((Letter) a.findViewById(R.id.main_letter), 28);
		// Slot 28, Z, brings the list to its end, which is the last city.
		assertTrue(texts(l).endsWith("珠海 | "));
		int last = l.getCount() - 1;
		// The row's child view index is its list position minus the first visible position.
		l.performItemClick(l.getChildAt(last - l.getFirstVisiblePosition()), last, last);
		assertEquals("珠海", prefs().getString("service1", null));
		assertEquals(ConsultPageActivity.class, follow(a).getClass());
	}

	@Test
	public void userAgreementShowsAndLeadsToLogin() {
		// Launches first so the agreement screen's back button has the app's state to return to.
		launch();
		UserExplainActivity a = start(new Intent(app(), UserExplainActivity.class));
		assertTrue(text(a, R.id.userexplain_info).contains("注册即表示您已阅读并同意本协议"));
		click(a, R.id.userexplain_back);
		assertEquals(LoginRegisterActivity.class, follow(a).getClass());
	}
}
